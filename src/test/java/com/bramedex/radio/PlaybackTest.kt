package com.bramedex.radio

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private val host = AppHost()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { shows(text, substring) }

    private fun passMinutes(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    private fun play() {
        waitFor("LIVE")
        compose.onNodeWithContentDescription("Play").performClick()
        waitFor("Playing")
    }

    private fun pickSleep(row: String) {
        compose.onNodeWithContentDescription("Sleep timer").performClick()
        compose.onNodeWithText(row).performClick()
    }

    @Test
    fun playPlaysTheStreamAndTheDiscPauses() {
        play()
        assertTrue(host.stub.bytesServed > 0)
        compose.onNodeWithContentDescription("Lord Buddha Radio").performClick()
        waitFor("Paused")
    }

    @Test
    fun badgeTurnsOfflineWhenTheStationStops() {
        waitFor("LIVE")
        host.stub.stop()
        passMinutes(1)
        waitFor("OFFLINE")
        compose.onNodeWithText("Station is off air right now").assertExists()
    }

    @Test
    fun failedStreamShowsErrorAndRetryPlaysAgain() {
        waitFor("LIVE")
        host.stub.stop()
        compose.onNodeWithContentDescription("Play").performClick()
        waitFor("Stream unavailable (", substring = true)
        host.stub.start()
        compose.onNodeWithText("Retry").performClick()
        waitFor("Playing")
        assertTrue(!shows("Stream unavailable (", substring = true))
    }

    @Test
    fun sleepTimerCountsDownAndStopsPlayback() {
        play()
        pickSleep("15 minutes")
        waitFor("15m")
        pickSleep("Turn off timer")
        waitFor("Sleep")
        passMinutes(1)

        waitFor("Playing")
        pickSleep("15 minutes")
        passMinutes(14)
        waitFor("1m")
        passMinutes(1)
        waitFor("Paused")
        waitFor("Sleep")
    }
}
