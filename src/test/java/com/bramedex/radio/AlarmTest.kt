package com.bramedex.radio

import android.app.AlarmManager
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.bramedex.radio.player.AlarmScheduler
import com.bramedex.radio.player.PlaybackService
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlarmTest {

    private val host = AppHost()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun grantExactAlarms() {
        // Android grants USE_EXACT_ALARM, which the manifest asks for, to alarm clock apps.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    private fun openDialog() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Hindi · Marathi").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Alarm").performClick()
    }

    private fun clock(at: Long) = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(at))

    @Test
    fun setAlarmThenReopenShowsItAndCancelClearsIt() {
        openDialog()
        compose.onNodeWithText("Set alarm").performClick()
        val at = alarms.peekNextScheduledAlarm()!!.triggerAtMs
        val time = Calendar.getInstance().apply { timeInMillis = at }
        assertEquals(listOf(7, 0), listOf(time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE]))
        assertEquals("Alarm set for ${clock(at)}", ShadowToast.getTextOfLatestToast())

        openDialog()
        compose.onNodeWithText("Current alarm: ${clock(at)}").assertExists()
        compose.onNodeWithText("Cancel alarm").performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(0L, AlarmScheduler.nextAlarmAt(app))
    }

    @Test
    fun firedAlarmStartsTheStream() {
        val soon = Calendar.getInstance().apply { add(Calendar.MINUTE, 2) }
        openDialog()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("%02d".format(soon[Calendar.HOUR_OF_DAY]))
        fields[1].performTextReplacement("%02d".format(soon[Calendar.MINUTE]))
        compose.onNodeWithText("Set alarm").performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for "))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.action == PlaybackService.ACTION_PLAY }
        // Android hands the start to the running service.
        host.service.get().onStartCommand(started, 0, 1)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Playing").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun refusedExactAlarmsShowAnError() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        openDialog()
        compose.onNodeWithText("Set alarm").performClick()
        assertEquals("Could not set the alarm", ShadowToast.getTextOfLatestToast())
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun aTimeAlreadyPastTodayGoesToTomorrow() {
        val now = System.currentTimeMillis()
        val past = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        val at = AlarmScheduler.schedule(app, past[Calendar.HOUR_OF_DAY], past[Calendar.MINUTE])!!
        assertTrue(at - now in Duration.ofHours(23).toMillis()..Duration.ofHours(24).toMillis())
        val soon = Calendar.getInstance().apply { add(Calendar.MINUTE, 2) }
        val next = AlarmScheduler.schedule(app, soon[Calendar.HOUR_OF_DAY], soon[Calendar.MINUTE])!!
        assertTrue(next - now in 60_000L..120_000L)
    }
}
