/*
 * Looks up the edit-topics root's toolbar, toggle group and two buttons once, while the binding is
 * built, and keeps them as properties. bind casts the given view to LinearLayout, so any other
 * root type throws ClassCastException. Each property has a non-null type, so an id missing from
 * the layout makes construction throw rather than leave a null field.
 */
package com.jaltevio.edit.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.jaltevio.edit.R

/**
 * Binds fragment_edit_root: the toolbar with its close item, the add/manage toggle and the nested
 * pages' host.
 */
class FragmentEditRootBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val toolbarEditRoot: MaterialToolbar = rootView.findViewById(R.id.toolbarEditRoot)
    val toggleEditRoot: MaterialButtonToggleGroup = rootView.findViewById(R.id.toggleEditRoot)
    val btnEditRootAddTopics: MaterialButton = rootView.findViewById(R.id.btnEditRootAddTopics)
    val btnEditRootManageTopics: MaterialButton = rootView.findViewById(R.id.btnEditRootManageTopics)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Static so Java callers can use bind without going through Companion.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentEditRootBinding = FragmentEditRootBinding(rootView as LinearLayout)
    }
}
