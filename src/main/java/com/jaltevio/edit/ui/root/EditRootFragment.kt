/*
 * Hosts a nested navigation flow for editing topics. The child NavHostFragment in fcvEditRoot gets
 * a graph whose start screen is chosen from the repository's last sync time. A two-button toggle
 * then moves the nested controller between the add-topics and manage-topics screens, and the
 * active screen's button shows a check icon while the other's icon is cleared. The toolbar's close
 * item leaves the whole flow through the outer nav controller.
 */
package com.jaltevio.edit.ui.root

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.config.TopicRepository
import app.reader.navigation.safeNavigate
import com.jaltevio.edit.R
import com.jaltevio.edit.databinding.FragmentEditRootBinding
import kotlinx.coroutines.launch
import resources.R.drawable as HeaderDrawableResources
import styling.ActivityStyler as StatusBarController
import viewbinding.viewBinding
import javax.inject.Inject

class EditRootFragment : UrlBuilder(R.layout.fragment_edit_root) {

    @Inject
    lateinit var topicRepository: TopicRepository

    private val binding by viewBinding(FragmentEditRootBinding::bind)

    /**
     * Passing 0 as the icon resource clears the other button's icon, so only one of the two shows
     * the check.
     */
    private fun showAddTopicsChecked() {
        binding.btnEditRootAddTopics.setIconResource(HeaderDrawableResources.ic_small_check)
        binding.btnEditRootManageTopics.setIconResource(0)
    }

    private fun showManageTopicsChecked() {
        binding.btnEditRootManageTopics.setIconResource(HeaderDrawableResources.ic_small_check)
        binding.btnEditRootAddTopics.setIconResource(0)
    }

    /**
     * The graph is set on the controller once getLastSyncTime has picked its start destination.
     */
    private fun setupInitialFragment(nestedNavController: NavController) {
        val nestedEditNavGraph = nestedNavController.navInflater.inflate(R.xml.nested_edit_flow)
        lifecycleScope.launch {
            // No sync recorded (a null time, zero as read here) sends the user to adding topics, any
            // other time to managing them.
            if ((topicRepository.getLastSyncTime() ?: 0L) == 0L) {
                showAddTopicsChecked()
                nestedEditNavGraph.setStartDestination(R.id.addTopicsFragment)
            } else {
                showManageTopicsChecked()
                nestedEditNavGraph.setStartDestination(R.id.manageTopicsFragment)
            }
            // The empty bundle means the start destination receives no arguments.
            nestedNavController.setGraph(nestedEditNavGraph, bundleOf())
        }
    }

    private fun setupStatusBar() {
        StatusBarController.apply(requireActivity(), StatusBarController.Style.Default(requireActivity()))
    }

    private fun bindNavigationListeners(nestedNavController: NavController) {
        // The listener also fires when a button becomes unchecked, and only checked events
        // navigate. It reads the group's checkedButtonId, so any checked id other than the add
        // button leads to manage topics.
        binding.toggleEditRoot.addOnButtonCheckedListener { materialButtonToggleGroup, checkedId, isChecked ->
            if (isChecked) {
                if (materialButtonToggleGroup.checkedButtonId == R.id.btnEditRootAddTopics) {
                    showAddTopicsChecked()
                    nestedNavController.safeNavigate(ActionOnlyNavDirections(R.id.actionToAddTopics))
                } else {
                    showManageTopicsChecked()
                    nestedNavController.safeNavigate(ActionOnlyNavDirections(R.id.actionToManageTopics))
                }
            }
        }
        binding.toolbarEditRoot.setOnMenuItemClickListener {
            if (it.itemId == R.id.actionEditRootClose) {
                // findNavController here returns the outer controller, not the nested one, so
                // close leaves the edit flow as a whole. Any other menu item returns false and
                // stays unhandled.
                findNavController().navigateUp()
                true
            } else false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if fcvEditRoot does not hold a NavHostFragment.
        val fragmentEditNavHost = childFragmentManager.findFragmentById(R.id.fcvEditRoot) as NavHostFragment
        val nestedEditNavController = fragmentEditNavHost.navController

        setupStatusBar()
        // Listeners are bound before any graph exists, because setupInitialFragment only sets the
        // graph once its coroutine finishes.
        bindNavigationListeners(nestedEditNavController)
        setupInitialFragment(nestedEditNavController)
    }
}
