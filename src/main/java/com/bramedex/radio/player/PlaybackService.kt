/*
 * The service that plays the station: an ExoPlayer on the station's stream URL in a media3
 * MediaSession, with its media notification. PlaybackController joins it through a
 * MediaController; AlarmReceiver starts it with ACTION_PLAY, which plays with the app closed too.
 */
package com.bramedex.radio.player

import android.content.Intent
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.bramedex.radio.R
import com.bramedex.radio.data.Station

class PlaybackService : MediaSessionService() {

    private var session: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        val player = ExoPlayer.Builder(this).build()
        player.setMediaItem(MediaItem.fromUri(Station.ALL.first().streamUrl))
        session = MediaSession.Builder(this, player).build()
        setMediaNotificationProvider(
            DefaultMediaNotificationProvider(this).apply { setSmallIcon(R.drawable.ic_notification) }
        )
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_PLAY) {
            session?.player?.run {
                prepare()
                play()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        session?.run {
            player.release()
            release()
        }
        session = null
        super.onDestroy()
    }

    companion object {
        const val ACTION_PLAY = "com.bramedex.radio.action.PLAY"
    }
}
