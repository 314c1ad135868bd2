/*
 * Opens Android's share sheet with the station's name and link.
 */
package com.bramedex.radio.util

import android.content.Context
import android.content.Intent
import com.bramedex.radio.data.Station

fun shareStation(context: Context) {
    val station = Station.ALL.first()
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, station.name)
        .putExtra(Intent.EXTRA_TEXT, "Listen to ${station.name} live: ${station.streamUrl}")
    context.startActivity(Intent.createChooser(send, "Share ${station.name}"))
}
