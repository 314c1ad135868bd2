package com.bramedex.radio.player

import com.bramedex.radio.data.Station
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class StationStatusCheckerTest {

    /** The status checked while the station's URL answers [code] with [type] (none if null). */
    private fun statusWhenAnswering(code: Int, type: String?): StationStatus {
        val port = URI(Station.ALL.first().streamUrl).port
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            type?.let { exchange.responseHeaders.add("Content-Type", it) }
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
        try {
            return runBlocking { StationStatusChecker.check() }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun onlyASuccessfulAudioAnswerIsOnline() {
        assertEquals(StationStatus.OFFLINE, statusWhenAnswering(200, "text/html"))
        assertEquals(StationStatus.OFFLINE, statusWhenAnswering(503, "audio/mpeg"))
        assertEquals(StationStatus.ONLINE, statusWhenAnswering(204, null))
    }
}
