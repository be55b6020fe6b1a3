/*
 * Base for bottom sheet dialogs that tracks whether the sheet is expanded and reports each change
 * through onCollapsed and onExpanded. Two sources write the shared expanded flag: a global layout
 * listener that compares the sheet view's height with the display height, and a
 * BottomSheetCallback attached when the dialog is shown. onViewCreated registers the show
 * listener, which sets the starting state (expanded in landscape, collapsed otherwise). Subclasses
 * must call observeLayout themselves to turn on the height check.
 */
package app.ui

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.isFragmentActive

abstract class BaseBottomSheetFragment(@LayoutRes layout: Int) : BottomSheetDialogFragment(layout) {

    /**
     * Height of getSheetView at the last layout pass. It starts at 0, so the first non-zero height
     * triggers a report.
     */
    private var lastHeight = 0

    abstract fun getSheetView(): View
    abstract fun onCollapsed()
    abstract fun onExpanded()

    fun observeLayout(targetView: View) {
        val viewTreeObserver = targetView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener { handleLayoutChange(this) }
    }

    private fun handleLayoutChange(fragment: BaseBottomSheetFragment) {
        if (isFragmentActive(fragment)) {
            // Layout passes that leave the height unchanged are ignored, so the callbacks fire
            // once per height change rather than on every pass.
            if (fragment.lastHeight != fragment.getSheetView().height) {
                fragment.lastHeight = fragment.getSheetView().height
                if (!fragment.isScreenHeight(fragment.lastHeight)) {
                    fragment.onCollapsed()
                    fragment.setExpanded(false)
                } else {
                    fragment.onExpanded()
                    fragment.setExpanded(true)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun isScreenHeight(fragmentHeight: Int): Boolean {
        // Only a sheet exactly as tall as the default display counts as expanded. Any other
        // height, including 0, reports collapsed.
        return requireActivity().windowManager.defaultDisplay.height == fragmentHeight
    }

    private fun configureBottomSheet(fragment: BaseBottomSheetFragment, di: DialogInterface) {
        val bottomSheetDialog: BottomSheetDialog = di as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behaviour = BottomSheetBehavior.from(it)

            behaviour.apply {
                if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    state = BottomSheetBehavior.STATE_EXPANDED
                else
                    state = BottomSheetBehavior.STATE_COLLAPSED

                // With skipCollapsed set, a sheet that has been expanded goes straight to hidden
                // when dragged down instead of stopping at the peek height.
                skipCollapsed = true
                peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                addBottomSheetCallback(BottomSheetStateListener(fragment, behaviour))
            }
        }
    }

    internal class BottomSheetStateListener(
        private val fragment: BaseBottomSheetFragment,
        private val behavior: BottomSheetBehavior<FrameLayout>
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // A drag reports a collapse only if the sheet was expanded, so a series of drag events
            // does not call onCollapsed again each time.
            if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                if (fragment.isExpanded()) {
                    fragment.onCollapsed()
                    fragment.setExpanded(false)
                }
            }
            if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                fragment.onExpanded()
                // While the sheet is expanded it cannot be swiped away. Once collapsed it becomes
                // hideable, and reaching STATE_HIDDEN dismisses the dialog.
                behavior.isHideable = false
                fragment.setExpanded(true)
            }
            if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                fragment.onCollapsed()
                behavior.isHideable = true
                fragment.setExpanded(false)
            }
            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                fragment.dismiss()
            }
        }
    }

    private var expanded: Boolean = false

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setExpanded(value: Boolean) {
        expanded = value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getDialog()?.setOnShowListener { di -> configureBottomSheet(this, di) }
    }
}
