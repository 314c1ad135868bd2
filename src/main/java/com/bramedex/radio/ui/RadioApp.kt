/*
 * Builds the app's root screen: a gradient background, a cross-fading Radio or About page and a
 * floating pill tab bar, plus a sleep-timer bottom sheet and a wake-up alarm dialog shown over it.
 * RadioApp holds the UI-only state (selected tab, which overlay is open, the known next alarm
 * time) and passes callbacks down to the private composables. Those callbacks forward user choices
 * to the view model's playback object or to AlarmScheduler and then close the overlay. The player
 * page reads two lifecycle-aware flows, so it is redrawn whenever playback or station status
 * changes.
 */
package com.bramedex.radio.ui

import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bramedex.radio.player.AlarmScheduler
import com.bramedex.radio.ui.screens.AboutScreen
import com.bramedex.radio.ui.screens.PlayerScreen
import com.bramedex.radio.ui.theme.accentRed
import com.bramedex.radio.ui.theme.cream
import com.bramedex.radio.ui.theme.deepIndigo
import com.bramedex.radio.ui.theme.gold
import com.bramedex.radio.ui.theme.midnight
import com.bramedex.radio.ui.theme.muted
import com.bramedex.radio.util.shareStation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RadioApp(viewModel: RadioViewModel = viewModel()) {
    // Both flows are collected only while the lifecycle is at least started, so every composable
    // below is redrawn from the latest values.
    val playback by viewModel.playback.state.collectAsStateWithLifecycle()
    val status by viewModel.stationStatus.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // 0 = Radio, 1 = About
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // The overlay flags use plain remember rather than rememberSaveable, so an open sheet or
    // dialog closes after a configuration change. The selected tab survives it.
    var showSleepSheet by remember { mutableStateOf(false) }
    var showAlarmDialog by remember { mutableStateOf(false) }
    // The scheduler is read only on first composition. After that, the value changes only through
    // the dialog callbacks below, with 0 meaning no alarm.
    var nextAlarmAt by remember { mutableLongStateOf(AlarmScheduler.nextAlarmAt(context)) }

    // A tab's position in this list is the value stored in selectedTab and matched in the when
    // below, so reordering the list also reorders which screen each button opens.
    val tabs = listOf(
        TabItem("Radio", Icons.Filled.PlayArrow),
        TabItem("About", Icons.Filled.Info)
    )

    // The background is a three-stop vertical gradient running from a dark purple at the top
    // through midnight to near-black.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF1B1030), midnight, Color(0xFF070A15))
                )
            )
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Full-screen content above the floating bottom pill.
            Box(modifier = Modifier.weight(1f)) {
                // The Crossfade is keyed on the tab index, so switching tabs fades the old page
                // out and the new one in over 260 ms.
                Crossfade(
                    targetState = selectedTab,
                    animationSpec = tween(260),
                    label = "tab"
                ) { tab ->
                    when (tab) {
                        // The method references are remembered per playback instance, so
                        // PlayerScreen gets the same lambda objects on every recomposition instead
                        // of new ones.
                        0 -> PlayerScreen(
                            state = playback,
                            stationStatus = status,
                            onTogglePlay = remember(viewModel.playback) { viewModel.playback::togglePlayPause },
                            onRetry = {
                                viewModel.refreshStationStatus()
                                viewModel.playback.togglePlayPause()
                            },
                            onSleepClick = { showSleepSheet = true },
                            onAlarmClick = { showAlarmDialog = true },
                            onShare = { shareStation(context) }
                        )
                        else -> AboutScreen()
                    }
                }
            }
            // The pill sits below the weighted content box in the Column, so the page fills
            // whatever height is left above it.
            BottomPill(
                tabs = tabs,
                selected = selectedTab,
                onSelect = { selectedTab = it },
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 28.dp, vertical = 10.dp)
            )
        }
    }

    if (showSleepSheet) {
        // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open
        // stop.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showSleepSheet = false },
            sheetState = sheetState,
            containerColor = deepIndigo,
            contentColor = cream
        ) {
            // Any pick, including 0 from the turn-off row, goes to setSleepTimer and then closes
            // the sheet.
            SleepTimerSheet(
                minutesLeft = playback.sleepMinutesLeft,
                onPick = {
                    viewModel.playback.setSleepTimer(it)
                    showSleepSheet = false
                }
            )
        }
    }

    // A null result from schedule is treated as failure: the stored time becomes 0, which hides
    // the Cancel button, and an error toast is shown.
    if (showAlarmDialog) {
        AlarmDialog(
            nextAlarmAt = nextAlarmAt,
            onDismiss = { showAlarmDialog = false },
            onSchedule = { hour, minute ->
                val at = AlarmScheduler.schedule(context, hour, minute)
                nextAlarmAt = at ?: 0L
                showAlarmDialog = false
                val msg = if (at != null) {
                    // The millisecond timestamp is shown in 12-hour form, so an alarm at 19:05
                    // reads "07:05 PM" in an English locale.
                    val fmt = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    "Alarm set for ${fmt.format(Date(at))}"
                } else {
                    "Could not set the alarm"
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            },
            onCancelAlarm = {
                AlarmScheduler.cancel(context)
                nextAlarmAt = 0L
                showAlarmDialog = false
                Toast.makeText(context, "Wake-up alarm cancelled", Toast.LENGTH_SHORT).show()
            }
        )
    }
}

/** Floating rounded "pill" bottom navigation. */
@Composable
private fun BottomPill(
    tabs: List<TabItem>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // A 50 percent corner radius rounds the bar's ends fully, and the background colour is a dark
    // blue at about 90 percent alpha (0xE6).
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .background(Color(0xE6151B33))
            .padding(6.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each tab gets equal width through weight(1f), and the whole row is its click target.
        tabs.forEachIndexed { index, tab ->
            val active = index == selected
            // These animation calls run once per tab in the same order on every composition, which
            // holds because the tabs list is fixed.
            val pillColor by animateColorAsState(
                if (active) gold.copy(alpha = 0.16f) else Color.Transparent,
                tween(250),
                label = "pillColor"
            )
            val tint by animateColorAsState(
                if (active) gold else muted,
                tween(250),
                label = "pillTint"
            )
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(50))
                    .background(pillColor)
                    .clickable { onSelect(index) }
                    .padding(horizontal = 0.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = tab.icon,
                    contentDescription = tab.label,
                    modifier = Modifier.size(18.dp),
                    tint = tint
                )
                // Only the active tab shows its text label next to the icon, so it is wider than
                // the others. Inactive tabs show just the icon, whose contentDescription still
                // carries the label.
                if (active) {
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = tab.label,
                        color = tint,
                        fontSize = 12.sp,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
    }
}

/**
 * The sheet lists fixed durations plus an off row. minutesLeft only changes the subtitle, with 0
 * or less counting as no timer.
 */
@Composable
private fun SleepTimerSheet(minutesLeft: Int, onPick: (Int) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 28.dp)) {
        Text("Sleep timer", color = cream, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(4.dp))
        Text(
            if (minutesLeft > 0) "Stream stops in $minutesLeft min" else "Stop the stream after a while",
            color = muted,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(18.dp))
        // Each row passes its own minute value to onPick. For example, tapping the second row
        // calls onPick(30).
        listOf(15, 30, 45, 60).forEach { m ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .clickable { onPick(m) }
                    .padding(horizontal = 12.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("$m minutes", color = cream, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
                Text("→", color = accentRed, fontSize = 16.sp)
            }
        }
        // The off row sends 0 through the same onPick path as the durations, so setSleepTimer
        // receives 0 for off.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable { onPick(0) }
                .padding(horizontal = 12.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Turn off timer", color = muted, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AlarmDialog(
    nextAlarmAt: Long,
    onDismiss: () -> Unit,
    onSchedule: (Int, Int) -> Unit,
    onCancelAlarm: () -> Unit
) {
    // The picker starts at 07:00 in 24-hour input. Because the dialog leaves composition when
    // closed, each opening starts again at 07:00 rather than at the current alarm.
    val timeState = rememberTimePickerState(initialHour = 7, initialMinute = 0, is24Hour = true)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Set wake-up alarm") },
        text = {
            Column {
                TimeInput(state = timeState)
                Spacer(Modifier.height(8.dp))
                // Any positive nextAlarmAt counts as an existing alarm, whose time is shown in the
                // same 12-hour format used by the toast.
                val msg = if (nextAlarmAt > 0L) {
                    val fmt = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    "Current alarm: ${fmt.format(Date(nextAlarmAt))}"
                } else {
                    "The stream starts automatically at the time you pick."
                }
                Text(msg, color = muted, fontSize = 12.sp, style = MaterialTheme.typography.bodyMedium)
            }
        },
        confirmButton = {
            TextButton(onClick = { onSchedule(timeState.hour, timeState.minute) }) {
                Text("Set alarm")
            }
        },
        dismissButton = {
            Row(verticalAlignment = Alignment.Top) {
                // The cancel button appears only when an alarm is known, so cancelling is never
                // offered while nextAlarmAt is 0.
                if (nextAlarmAt > 0L) {
                    TextButton(onClick = onCancelAlarm) { Text("Cancel alarm") }
                }
                TextButton(onClick = onDismiss) { Text("Close") }
            }
        },
        containerColor = deepIndigo,
        titleContentColor = cream,
        textContentColor = cream
    )
}
