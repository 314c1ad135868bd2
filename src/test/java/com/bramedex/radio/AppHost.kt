/*
 * Plays Android's part around the app under Robolectric: runs the stream stand-in on the port of
 * the station's URL, creates PlaybackService and hands its binder to the binding that
 * PlaybackController asks for, as Android would.
 */
package com.bramedex.radio

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.bramedex.radio.data.Station
import com.bramedex.radio.player.PlaybackService
import java.net.URI
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.StreamStub

class AppHost(private val streamUp: Boolean = true) : ExternalResource() {

    val stub = StreamStub(
        URI(Station.ALL.first().streamUrl).port.also {
            require(it > 0) { "Build with -Dstream.url=http://127.0.0.1:PORT/... to use the stand-in" }
        }
    )
    lateinit var service: ServiceController<PlaybackService>
        private set

    override fun before() {
        // The tests move the looper clock on by minutes at once, which media3 would read as a stuck player.
        ExoPlayer.Builder.experimentalEnableStuckPlayingDetection = false
        if (streamUp) stub.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val name = ComponentName(app, PlaybackService::class.java)
        service = Robolectric.buildService(PlaybackService::class.java)
        val binder = service.create().get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(name))
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder)
    }

    override fun after() {
        service.destroy()
        stub.stop()
    }
}
