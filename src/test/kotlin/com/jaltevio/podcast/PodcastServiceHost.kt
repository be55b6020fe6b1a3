package com.jaltevio.podcast

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaFormat
import android.os.Process
import com.jaltevio.podcast.service.PodcastsService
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
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build())
                .build()
        )
        ShadowMediaCodec.addDecoder("audio/raw", ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE) { input, output -> output.put(input) })
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        val controller = Robolectric.buildService(PodcastsService::class.java).create().also { service = it }
        val component = ComponentName(app, PodcastsService::class.java)
        val intent = Intent("android.media.browse.MediaBrowserService").setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, controller.get().onBind(intent))
    }

    private const val BUFFER_SIZE = 16 * 1024
}
