/*
 * Receives the wake-up alarm and starts PlaybackService with its play action, so the stream
 * starts with the app closed too.
 */
package com.bramedex.radio.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(
            context, Intent(context, PlaybackService::class.java).setAction(PlaybackService.ACTION_PLAY)
        )
    }
}
