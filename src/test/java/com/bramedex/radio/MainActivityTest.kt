package com.bramedex.radio

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.bramedex.radio.data.MagnetoUrls
import com.bramedex.radio.data.Station
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun splashThenRadioPageThenAbout() {
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Live radio · 24×7").assertExists()
        compose.mainClock.autoAdvance = true
        waitForText("Hindi · Marathi")
        compose.onNodeWithText("LORD BUDDHA RADIO").assertExists()
        compose.onNodeWithText("Play").assertExists()
        compose.onNodeWithContentDescription("About").performClick()
        waitForText("App version")
    }

    @Test
    fun shareOpensTheShareSheetWithTheStationLink() {
        waitForText("Hindi · Marathi")
        compose.onNodeWithContentDescription("Share").performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(Station.ALL.first().streamUrl))
    }

    @Test
    fun aboutShowsVersionStationCountAndOpensSocialLinks() {
        waitForText("Hindi · Marathi")
        compose.onNodeWithContentDescription("About").performClick()
        waitForText(BuildConfig.VERSION_NAME)
        compose.onNodeWithText(Station.ALL.size.toString()).assertExists()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("GH"))
        compose.onNodeWithText("GH").performClick()
        val view = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(MagnetoUrls.GITHUB_URL, view.dataString)
    }
}

