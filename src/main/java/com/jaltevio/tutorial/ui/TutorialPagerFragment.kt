/*
 * Runs a three-page tutorial pager. The adapter builds one step fragment for each position, and
 * TabLayoutMediator pairs every page with a tab. The next button advances one page at a time, and
 * on the last page it calls viewModel.onComplete instead. Skip finishes the host activity. A
 * page-change callback hides the next button on the last page when the shared view model's
 * shouldHideNext returns true. Both click flows are collected in the view lifecycle scope, so they
 * stop when the fragment's view is destroyed.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.tutorial.R
import com.jaltevio.tutorial.databinding.TutorialPagerFragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import viewbinding.viewBinding
import viewevents.clicks

/**
 * Shows the tutorial steps in a pager with tab indicators and next/skip buttons.
 */
class TutorialPagerFragment : Fragment(R.layout.tutorial_pager_fragment) {

    private val binding by viewBinding(TutorialPagerFragmentBinding::bind)
    /**
     * Scoped to the host activity, so this is the same view model instance the activity holds.
     */
    private val viewModel by activityViewModels<TutorialViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            viewPager.adapter =
                TutorialPagerAdapter(childFragmentManager, lifecycle)

            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                configureTab(tab, position)
            }.attach()

            btnTutorialNext.clicks().onEach {
                val currentIndex = viewPager.currentItem
                // With MAX_PAGES 3, index 0 moves to 1 and index 1 moves to 2, while index 2
                // triggers completion.
                when {
                    currentIndex < TutorialPagerAdapter.MAX_PAGES - 1 -> viewPager.currentItem =
                        currentIndex + 1
                    else -> viewModel.onComplete()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            btnTutorialSkip.clicks().onEach { requireActivity().finish() }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The button hides only when both conditions hold, so on pages 0 and 1 it is
                    // always visible.
                    btnTutorialNext.isVisible =
                        !(viewModel.shouldHideNext() && position == TutorialPagerAdapter.MAX_PAGES - 1)
                }
            })
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Tabs carry no text or icon
    }

    private class TutorialPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int = MAX_PAGES
        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Any position above 1 yields step three, and with a count of 3 that is only position 2.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TutorialStepOneFragment()
                1 -> TutorialStepTwoFragment()
                else -> TutorialStepThreeFragment()
            }
        }

        companion object {
            const val MAX_PAGES = 3
        }
    }
}
