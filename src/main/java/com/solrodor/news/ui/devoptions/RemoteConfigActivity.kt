/*
 * A developer-options screen for viewing remote config. launch starts it from any Context.
 * onCreate inflates the layout, sets up a toolbar whose navigation button goes back, and hands the
 * widget a presenter built over a RemoteConfigStore before starting it.
 */
package com.solrodor.news.ui.devoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.solrodor.getreading.R
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsBaseActivity
import ui.ToolbarHelper
import com.jaltevio.remoteconfig.ui.RemoteConfigWidget
import configpresenter.RemoteConfigPresenter
import configstore.RemoteConfigStore

class RemoteConfigActivity : DeveloperOptionsBaseActivity() {

    /**
     * Both views are looked up lazily on first access, which must come after setContentView in
     * onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.activity_remote_config_toolbar) }
    private val widget by lazy { findViewById<RemoteConfigWidget>(R.id.activity_remote_config_widget) }
    /**
     * The store is built on first access with the application context rather than the activity.
     */
    private val presenterLazy = lazy { RemoteConfigStore(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_config)
        setupToolbar()
        // The presenter is set before start, so the widget already has its data source when it
        // starts.
        widget.setPresenter(RemoteConfigPresenter(presenterLazy.value))
        widget.start()
    }

    private fun setupToolbar() {
        ToolbarHelper.configureToolbar(toolbar, this, "Remote Configs")
        // This is registered as the support action bar after ToolbarHelper has configured it.
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { navigateBack(it) }
    }

    private fun navigateBack(view: View) {
        onBackPressed()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // The intent carries no extras, so the screen needs no input from the caller.
            val intent = Intent(context, RemoteConfigActivity::class.java)
            context.startActivity(intent)
        }
    }
}
