/*
 * Shows the full-screen podcast player: after the base activity's onCreate it sets its binding as
 * content, then hands PlayerSnackbarHelper the activity, its lifecycle scope, the injected
 * dispatcher, and the root and toolbar views.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import podcast.PodcastPlayerBinding
import uihelpers.PlayerSnackbarHelper

@AndroidEntryPoint
class PodcastPlayerActivity : PodcastPlayerBaseActivity() {
    /**
     * Hilt fills this during super.onCreate, so it is ready by the time initPlayer reads it.
     */
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    private val binding by lazy(LazyThreadSafetyMode.NONE) { PodcastPlayerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Runs after setContentView so the views handed over are already part of the window.
        initPlayer()
    }

    @SuppressLint("CheckResult")
    private fun initPlayer() {
        PlayerSnackbarHelper.show(this, lifecycleScope, ioContext, binding.root, binding.toolbar)
    }
}
