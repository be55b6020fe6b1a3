/*
 * Boots the app under Robolectric with the manifest's providers and the podcast service set up by
 * hand, then follows the launch intent through every activity it starts. The optional tap,
 * shortcut, push and media steps, each given as a system property, run after that in a fixed
 * order, and each ends with a settle. A single activity variable carries the current screen from
 * one step to the next, so each step acts on whatever the one before it left. Providers are
 * created inside the content server's use block, so requests made during start-up reach it.
 */
package com.solrodor.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.support.v4.media.MediaDescriptionCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.startup.InitializationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.jaltevio.podcast.PodcastServiceHost
import com.solrodor.getreading.R
import contentserver.ContentServer
import java.io.File
import java.util.concurrent.TimeUnit
import com.jaltevio.main.ui.main.MainActivity
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import org.json.JSONObject
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the app under Robolectric the way the launcher (or, given `-Dlink=URL`, a tapped link)
 * does: the intent is resolved against the manifest, the activity it names is created with the
 * real Application, and each activity it starts in turn is followed until the app settles. Then it
 * prints the visible texts and view ids of the screen it shows and writes a screenshot to
 * target/launch.png (of a dialog showing over it, if one is). The content server's stand-in (stubs/contentserver) answers on the base URL
 * meanwhile. `-Dtap=id1,id2` taps those views in turn, letting the app settle after each, as a
 * user would; `-Dtap=id=text` types text into that field. Not part of the test run: `mvn -B -o test -Dtest=LaunchApp [-Dlink=URL] [-Dtap=ids] [-Dshortcut=topicKey:title] [-Dpush=URL] [-Dmedia=path]`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone-sized screen (Robolectric's default is 320x470 dp), so what a phone shows, such as the
// whole sign-in sheet over the onboarding, fits in the screenshot.
@Config(qualifiers = "w411dp-h891dp")
class LaunchApp {

    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric does not install the manifest's providers: Firebase's starts the FirebaseApp
        // and App Startup's runs the initializers here, as the system does when the process starts.
        // Robolectric binds no manifest service by itself: the podcast service is made bindable.
        PodcastServiceHost.install(context)
        // Robolectric's active network lacks the internet capability: the device is made online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Builds capabilities that include internet and assigns them to the active network, so
        // checks for NET_CAPABILITY_INTERNET see a connection.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // use closes the server when launch returns or throws.
        ContentServer(context.getString(R.string.base_url)).use {
            // The authorities are the package name plus the suffixes the providers are declared
            // with.
            Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
            launch(context)
        }
    }

    private fun launch(context: Context) {
        // A missing link property becomes empty and selects the launcher intent.
        val link = System.getProperty("link").orEmpty()
        var intent = if (link.isEmpty()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        }.setPackage(context.packageName)
        // Resolution goes through the package manager, so the manifest's intent filters choose the
        // activity, and setPackage limits the match to this app.
        val resolved = context.packageManager.resolveActivity(intent, 0)
            ?: error("No activity of the manifest handles $intent")
        // The resolved class is written into the intent because start needs an explicit component.
        intent = intent.setClassName(context, resolved.activityInfo.name)
        var activity = follow(start(intent))
        // Blank entries, such as those from a trailing comma, are skipped.
        for (step in System.getProperty("tap").orEmpty().split(',').filter { it.isNotBlank() }) {
            // `id=text` types the text into that field instead of tapping it.
            val (name, text) = step.split('=', limit = 2).let { it[0] to it.getOrNull(1) }
            val id = context.resources.getIdentifier(name.trim(), "id", context.packageName)
            // A dialog showing over the screen (such as the sign-in sheet) takes the taps first.
            val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
            // The lookup falls back to the activity's window when no dialog shows or the dialog
            // lacks that id.
            val view = dialog?.window?.decorView?.findViewById<View>(id) ?: activity.window.decorView.findViewById<View>(id)
                ?: error("No view #$name on the screen")
            // A text step needs a TextView (an EditText is one); any other view makes the cast
            // throw.
            if (text != null) (view as TextView).text = text else view.performClick()
            settle()
            // A tap may start another activity, and follow moves on to it.
            activity = follow(activity)
        }
        System.getProperty("shortcut")?.takeIf { it.isNotBlank() }?.let { shortcut ->
            // A followed topic's launcher shortcut ("topicKey:title") opens the main screen on it;
            // the topic page binds its store half a second after its view is made.
            val (topicKey, title) = shortcut.split(':', limit = 2)
            // The main screen is started directly by class. It is not resolved or followed.
            activity = start(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_MAIN)
                .putExtra("topicKey", topicKey).putExtra("activityTitle", title))
            // idleFor moves the main looper's clock a full second, past the half-second delay,
            // before the usual settle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            settle()
        }
        System.getProperty("push")?.takeIf { it.isNotBlank() }?.let { link ->
            // A push notification carrying that link, opened as a tap on it would, through the
            // Airship stand-in: the link opens in the app.
            val actions = JSONObject(mapOf("deep_link" to link)).toString()
            UAirship.shared().pushManager.openNotification(context, PushMessage(mapOf("com.urbanairship.actions" to actions)))
            // openNotification records the activity it starts rather than creating it.
            // nextStartedActivity takes that intent, which is then given its resolved class like
            // the launch intent, and !! throws if nothing resolves.
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            activity = follow(start(opened.setClassName(context, context.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)))
        }
        System.getProperty("media")?.takeIf { it.isNotBlank() }?.let { path ->
            // A media intent for that episode of the content server, as the podcast service's
            // episodes carry it, reaches the main screen, which opens the full-screen player.
            val episode = MediaDescriptionCompat.Builder().setMediaId(path).setTitle(path.substringAfterLast('/')).setSubtitle("Podcasts")
                .setMediaUri(Uri.parse(context.getString(R.string.base_url) + path)).build()
            // callActivityOnNewIntent hands the intent to the running activity's onNewIntent
            // instead of creating a new activity, so the activity variable stays the same.
            InstrumentationRegistry.getInstrumentation()
                .callActivityOnNewIntent(activity, Intent(context, MainActivity::class.java).putExtra("mediaDescription", episode))
            settle()
        }
        println("Screen: ${activity.javaClass.name}")
        printViews(activity.window.decorView, "")
        // A dialog (such as the sign-in sheet) shows in a window of its own, over the activity's.
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        dialog?.let { println("Dialog:"); printViews(it.window!!.decorView, "") }
        // The screenshot shows the dialog's window when one is up, and the activity's window
        // otherwise.
        val root = (dialog?.window ?: activity.window).decorView
        // coerceAtLeast(1) keeps createBitmap from failing on a root that measured zero.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory of the test run.
        val file = File("target/launch.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /** Follows each activity the given one starts, as the system would, to the one that shows. */
    private fun follow(first: Activity): Activity {
        var activity = first
        while (true) {
            // Each started intent is taken once from the shadow's queue, so the loop ends at the
            // first activity that starts nothing.
            val next = shadowOf(activity).nextStartedActivity ?: return activity
            activity = start(next)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        // The component must already be set, as the callers do with setClassName or the
        // Intent(context, class) constructor.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, postCreate, resume and visible, so the activity returned is
        // on screen.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    /**
     * Runs the main thread's work while the background work (network, storage) finishes; the main
     * thread's clock moves on with each pause, so its delayed work runs too.
     */
    private fun settle() = repeat(SETTLE_ROUNDS) {
        // Forty rounds of 50 ms run about two seconds of main-thread time, and wait about two
        // seconds of wall time for background threads.
        ShadowLooper.idleMainLooper(SETTLE_PAUSE_MS, TimeUnit.MILLISECONDS)
        Thread.sleep(SETTLE_PAUSE_MS)
    }

    private fun printViews(view: View, indent: String) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown) return
        // Ids made at runtime have no resource entry, and runCatching turns that failure into no
        // id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
        if (id != null || text != null) {
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" }.orEmpty()}${text?.let { " \"$it\"" }.orEmpty()}")
        }
        if (view is ViewGroup) {
            // Each level is indented two more spaces.
            for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
        }
    }

    private companion object {
        const val SETTLE_ROUNDS = 40
        const val SETTLE_PAUSE_MS = 50L
    }
}
