/*
 * Test support for the podcast player tests. install runs before the app starts and keeps the
 * created service in one slot, which player and routeCommands read. routeCommands runs once the
 * main activity's media controller is connected. It swaps private binders of the platform media
 * classes for proxies, one on the session side and one on the controller side, so commands and
 * metadata travel in-process.
 */
package com.jaltevio.podcast

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Process
import android.support.v4.media.session.MediaControllerCompat
import androidx.media3.session.legacy.MediaSessionCompat
import com.jaltevio.podcast.service.PodcastsService
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * Robolectric binds no service of the manifest by itself: this creates the app's podcast service
 * and hands its binder to the media browsers that bind it by name, as the system would. The device
 * gets a PCM decoder too, so the service's player can play the content server's tone.
 */
object PodcastServiceHost {
    private var service: ServiceController<PodcastsService>? = null

    /** Creates the service (after destroying the one an earlier start made) and makes it bindable. */
    fun install(app: Application) {
        service?.destroy()
        val raw = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/raw") }
        // Both the codec list entry and the ShadowMediaCodec decoder cover audio/raw. The decoder
        // copies each input buffer to the output, and because both buffers are 16 KiB, a full
        // input always fits.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build())
                .build()
        )
        ShadowMediaCodec.addDecoder("audio/raw", ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE) { input, output -> output.put(input) })
        // Maps this process's uid to the app's package, so package lookups for that uid find the
        // app.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        val controller = Robolectric.buildService(PodcastsService::class.java).create().also { service = it }
        val component = ComponentName(app, PodcastsService::class.java)
        val intent = Intent("android.media.browse.MediaBrowserService").setComponent(component)
        // A bindService intent with this action and component now receives the binder from this
        // single direct onBind call.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, controller.get().onBind(intent))
    }

    /** The player behind the service's session. */
    val player get() = service!!.get().sessions.single().player

    /**
     * Carries the transport commands of the activity's media controller to the service's session,
     * and the session's metadata back to the controller, as the system's media session service
     * does; Robolectric's stand-in for that service drops both.
     */
    fun routeCommands(activity: Activity) {
        val controller = MediaControllerCompat.getMediaController(activity).mediaController as MediaController
        val media3 = service!!.get().sessions.single()
        // Reaches by reflection from the media3 session, through its impl and legacy compat
        // session, to the platform MediaSession; each named member must exist or the call throws.
        val impl = media3.javaClass.getDeclaredMethod("getImpl").apply { isAccessible = true }.invoke(media3)
        val compat = impl.javaClass.getMethod("getSessionCompat").apply { isAccessible = true }.invoke(impl) as MediaSessionCompat
        val session = compat.mediaSession as MediaSession
        // This is the session's callback stub, whose on-methods receive transport commands.
        val callbacks = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session)
        val sessionBinder = MediaSession::class.java.getDeclaredField("mBinder").apply { isAccessible = true }
        val toSystem = sessionBinder.get(session)
        // Every call still reaches the original binder; setMetadata is also set on the
        // controller's shadow and announced as a change. orEmpty covers calls without arguments,
        // whose argument array is null.
        sessionBinder.set(session, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISession::class.java)) { _, method, args ->
            if (method.name == "setMetadata") shadowOf(controller).run {
                setMetadata(args[0] as MediaMetadata?)
                executeOnMetadataChanged(args[0] as MediaMetadata?)
            }
            method.invoke(toSystem, *args.orEmpty())
        })
        val binder = MediaController::class.java.getDeclaredField("mSessionBinder").apply { isAccessible = true }
        val system = binder.get(controller)
        binder.set(controller, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { _, method, args ->
            val args = args.orEmpty()
            // A command X maps to the stub's onX, such as play to onPlay. It is called with the
            // command's first argument, then this process's pid and uid, then the remaining
            // arguments; commands without a matching method go to the original binder.
            val command = callbacks.javaClass.methods.find { it.name == "on" + method.name.replaceFirstChar(Char::uppercaseChar) }
            if (command == null) method.invoke(system, *args)
            else command.invoke(callbacks, args[0], Process.myPid(), Process.myUid(), *args.drop(1).toTypedArray())
        })
    }

    /**
     * 16 × 1024 = 16384 bytes, used for both the input and the output buffers.
     */
    private const val BUFFER_SIZE = 16 * 1024
}
