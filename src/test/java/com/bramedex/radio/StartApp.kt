/*
 * The app's start under Robolectric, for the README's start command; its name keeps it out of
 * the plain test run. AppHost plays Android's part (the stream stand-in from stubs/ and the
 * service binding), and MainActivity starts through the launcher intent, as Android starts it.
 * It prints the texts that the screen shows during the splash and on the Radio page, then after
 * each step that -Dtaps lists (comma-separated: a content description or text to tap, or +Nm to
 * let N minutes pass), and saves target/start.png. -Dstream=off keeps the stand-in down.
 */
package com.bramedex.radio

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppHost(System.getProperty("stream") != "off")).around(compose)

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.children.flatMap { texts(it) }

    private fun printScreen(title: String) {
        val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
        println("== $title: " + roots.flatMap { texts(it) }.joinToString(" | "))
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)).use {
            compose.mainClock.autoAdvance = false
            printScreen("Splash")
            compose.mainClock.autoAdvance = true
            compose.waitUntil(20_000) {
                compose.onAllNodesWithText("CHECKING").fetchSemanticsNodes().isEmpty() &&
                    compose.onAllNodesWithText("Hindi · Marathi").fetchSemanticsNodes().isNotEmpty()
            }
            printScreen("Radio")
            System.getProperty("taps").orEmpty().split(',').filter { it.isNotBlank() }.forEach { tap ->
                val minutes = Regex("\\+(\\d+)m").matchEntire(tap)?.groupValues?.get(1)?.toLong()
                if (minutes != null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))
                } else {
                    val described = compose.onAllNodes(hasContentDescription(tap))
                    (if (described.fetchSemanticsNodes().isEmpty()) compose.onAllNodes(hasText(tap)) else described)[0].performClick()
                }
                // Three seconds pass, on the looper clock too.
                repeat(30) {
                    Thread.sleep(100)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    compose.waitForIdle()
                }
                printScreen("After $tap")
            }
            it.onActivity { activity ->
                val view = activity.window.decorView
                val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(image))
                File("target/start.png").outputStream().use { out -> image.compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
            println("Saved target/start.png")
        }
    }
}
