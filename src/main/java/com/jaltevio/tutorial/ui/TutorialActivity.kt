/*
 * Hosts the tutorial's navigation graph and passes its NavController to the activity-scoped
 * TutorialViewModel. The view is set in onCreate, and the controller is looked up only in
 * onPostCreate, after the nav host fragment in that layout has been created.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.jaltevio.tutorial.R
import com.jaltevio.tutorial.databinding.TutorialActivityBinding

class TutorialActivity : BaseTutorialActivity() {

    /**
     * NONE mode skips locking because the binding is only read from main-thread lifecycle
     * callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        TutorialActivityBinding.inflate(layoutInflater)
    }

    private val viewModel: TutorialViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val navController = findNavController(R.id.navHostFragmentTutorial)
        viewModel.attach(navController)
    }
}
