/*
 * Probes the stream with one HTTP GET on the IO dispatcher and maps the reply to a status; any
 * exception becomes OFFLINE, and the connection is always disconnected.
 */
package com.bramedex.radio.player

import com.bramedex.radio.data.Station
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Probes whether the live stream is reachable. */
object StationStatusChecker {

    suspend fun check(): StationStatus = withContext(Dispatchers.IO) {
        var conn: HttpURLConnection? = null
        try {
            conn = (URL(Station.ALL.first().streamUrl).openConnection() as HttpURLConnection).apply {
                connectTimeout = 8_000
                readTimeout = 8_000
                requestMethod = "GET"
                instanceFollowRedirects = true
                setRequestProperty("Icy-MetaData", "0")
                setRequestProperty("User-Agent", "BrameDexRadio/1.2")
            }
            // Reading responseCode sends the request, so connect or read timeouts throw here and
            // end in the catch.
            val code = conn.responseCode
            val type = conn.contentType?.lowercase().orEmpty()
            // A missing content type is treated as audio.
            val looksLikeAudio = type.isEmpty() ||
                type.startsWith("audio") || type.contains("mpeg") ||
                type.contains("ogg") || type.contains("octet-stream")
            // For example, 200 with text/html is OFFLINE, while 204 with no content type is
            // ONLINE.
            if (code in 200..299 && looksLikeAudio) StationStatus.ONLINE else StationStatus.OFFLINE
        } catch (_: Exception) {
            StationStatus.OFFLINE
        } finally {
            runCatching { conn?.disconnect() }
        }
    }
}
