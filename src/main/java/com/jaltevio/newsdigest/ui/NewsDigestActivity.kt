/*
 * Hosts the news digest screen: onCreate sets the inflated view binding as content, and the
 * activity implements SnackbarHelper.Listener so code running inside it can request plain
 * messages, snackbars and undo snackbars, each passed on to SnackbarHelper with the binding's
 * activityNewsDigest view. The companion Launcher opens the screen with an explicit intent.
 */
package com.jaltevio.newsdigest.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import newsdigest.NewsDigestBinding
import uihelpers.SnackbarHelper

@AndroidEntryPoint
class NewsDigestActivity : AppCompatActivity(), SnackbarHelper.Listener {
    /**
     * Built on first access with no locking, which holds because only main-thread callbacks touch
     * it; setContentView in onCreate is normally that first access.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { NewsDigestBinding.inflate(layoutInflater) }

    override fun showUndoMessage(
        message: String,
        dismissBtnMessage: String,
        undoClickListener: View.OnClickListener
    ) {
        SnackbarHelper.showUndoSnackbar(
            binding.activityNewsDigest, binding.activityNewsDigest,
            message, dismissBtnMessage, undoClickListener
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun showMessage(message: String) {
        SnackbarHelper.showMessage(binding.activityNewsDigest, null, message)
    }

    override fun showSnackbar(message: String) {
        SnackbarHelper.showSnackbar(binding.activityNewsDigest, binding.activityNewsDigest, message)
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, NewsDigestActivity::class.java))
        }
    }
}
