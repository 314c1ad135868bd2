/*
 * The stations the app plays. The one station's stream URL is the build's setting
 * (BuildConfig.STREAM_URL), which the player and the status check both read from here.
 */
package com.bramedex.radio.data

import com.bramedex.radio.BuildConfig

data class Station(val name: String, val streamUrl: String) {
    companion object {
        val ALL = listOf(Station("Lord Buddha Radio", BuildConfig.STREAM_URL))
    }
}
