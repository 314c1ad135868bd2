/*
 * Joins PlaybackService through a media3 MediaController and mirrors its player into a
 * PlayerUiState flow. Playing after an error or a stop prepares the player again, which retries
 * the stream. The sleep timer counts its minutes down once a minute and stops playback at 0.
 */
package com.bramedex.radio.player

import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlaybackController(private val context: Context) {

    private val _state = MutableStateFlow(PlayerUiState())
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    private var future: ListenableFuture<MediaController>? = null
    private var controller: MediaController? = null
    private val scope = MainScope()
    private var sleepJob: Job? = null

    private val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) = publish(player)
    }

    fun connect() {
        val token = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        val pending = MediaController.Builder(context, token).buildAsync()
        future = pending
        pending.addListener({
            if (!pending.isCancelled) {
                controller = pending.get().also {
                    it.addListener(listener)
                    publish(it)
                }
            }
        }, ContextCompat.getMainExecutor(context))
    }

    fun release() {
        sleepJob?.cancel()
        controller?.removeListener(listener)
        controller = null
        future?.let { MediaController.releaseFuture(it) }
    }

    fun togglePlayPause() {
        val player = controller ?: return
        if (player.playWhenReady && player.playbackState != Player.STATE_IDLE) {
            player.pause()
        } else {
            if (player.playbackState == Player.STATE_IDLE) player.prepare()
            player.play()
        }
    }

    fun stop() {
        controller?.stop()
    }

    fun setSleepTimer(minutes: Int) {
        sleepJob?.cancel()
        _state.update { it.copy(sleepMinutesLeft = minutes) }
        if (minutes <= 0) return
        sleepJob = scope.launch {
            while (_state.value.sleepMinutesLeft > 0) {
                delay(60_000L)
                _state.update { it.copy(sleepMinutesLeft = it.sleepMinutesLeft - 1) }
            }
            stop()
        }
    }

    private fun publish(player: Player) = _state.update {
        it.copy(
            isPlaying = player.isPlaying,
            isBuffering = player.playbackState == Player.STATE_BUFFERING,
            hasStarted = it.hasStarted || player.playWhenReady,
            error = player.playerError?.message,
        )
    }
}
