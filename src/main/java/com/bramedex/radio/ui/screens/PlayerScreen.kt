/*
 * Draws the radio player from a PlayerUiState and a StationStatus that the caller supplies, and
 * sends every tap back through callback lambdas. Apart from a one-time entrance flag, it holds no
 * playback state of its own. The screen is one vertical column: a header with the status badge and
 * share button, a disc that takes whatever height is left, the station text, an error row that
 * appears only when needed, and the control row. The disc and the large play button both call the
 * same onTogglePlay. An OFFLINE status takes priority over the playing or paused text and switches
 * the badge and the status line to the error colour.
 */
package com.bramedex.radio.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bramedex.radio.player.PlayerUiState
import com.bramedex.radio.player.StationStatus
import com.bramedex.radio.ui.components.LiveBadge
import com.bramedex.radio.ui.components.PauseGlyph
import com.bramedex.radio.ui.components.StationDisc
import com.bramedex.radio.ui.theme.accentRed
import com.bramedex.radio.ui.theme.cream
import com.bramedex.radio.ui.theme.errorRed
import com.bramedex.radio.ui.theme.gold
import com.bramedex.radio.ui.theme.goldDeep
import com.bramedex.radio.ui.theme.muted

@Composable
fun PlayerScreen(
    state: PlayerUiState,
    stationStatus: StationStatus,
    onTogglePlay: () -> Unit,
    onRetry: () -> Unit,
    onSleepClick: () -> Unit,
    onAlarmClick: () -> Unit,
    onShare: () -> Unit
) {
    // Entrance animation — gently settle the whole screen into place.
    var appeared by remember { mutableStateOf(false) }
    // Keyed on Unit, so this runs once when the screen first enters composition and does not run
    // again on recomposition. Flipping the flag after the first frame is what makes the animation
    // below run from 0 to 1 instead of starting at 1.
    LaunchedEffect(Unit) { appeared = true }
    // Moves enter from 0 to 1 over 550 ms, and both the fade and the slide read this one value.
    val enter by animateFloatAsState(
        targetValue = if (appeared) 1f else 0f,
        animationSpec = tween(550),
        label = "enter"
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top))
            .padding(horizontal = 24.dp, vertical = 0.dp)
            .graphicsLayer {
                // Setting these in graphicsLayer changes only how the column is drawn, so layout
                // and measurement are the same throughout the animation.
                alpha = enter
                // Offset is in pixels and shrinks to nothing as the animation ends: at enter = 0
                // the column sits 36 px lower, at 0.5 it sits 18 px lower, and at 1 it is in
                // place.
                translationY = (1f - enter) * 36f
            }
    ) {
        Header(onShare = onShare, stationStatus = stationStatus)
        // weight(1f) gives this box all the height left after the header, station text, error row
        // and controls are measured, so the disc shrinks on short screens while the other rows
        // keep their size.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The disc is 88% of the width and kept square, and tapping it toggles playback just
            // like the play button.
            StationDisc(
                isPlaying = state.isPlaying,
                modifier = Modifier
                    .fillMaxWidth(0.88f)
                    .aspectRatio(1f)
                    .clickable { onTogglePlay() },
            )
        }

        StationBlock(state = state, stationStatus = stationStatus)

        // The spacer is inside let, so no gap is added when there is no error.
        state.error?.let {
            ErrorRow(message = it, onRetry = onRetry)
            Spacer(Modifier.height(10.dp))
        }

        Controls(
            state = state,
            onTogglePlay = onTogglePlay,
            onSleepClick = onSleepClick,
            onAlarmClick = onAlarmClick
        )

        // The column pads only the top window inset, so this spacer is the only gap below the
        // controls.
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
private fun Header(onShare: () -> Unit, stationStatus: StationStatus) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                "LORD BUDDHA RADIO",
                color = cream,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.8.sp),
                fontSize = 13.sp,
                maxLines = 1
            )
        }
        // An exhaustive when over the enum, so adding a new StationStatus value will not compile
        // until it gets a label here.
        val label = when (stationStatus) {
            StationStatus.ONLINE -> "LIVE"
            StationStatus.OFFLINE -> "OFFLINE"
            StationStatus.CHECKING -> "CHECKING"
        }
        // Only ONLINE turns the badge on, and only OFFLINE uses the error colour. CHECKING
        // therefore shows in gold with the badge off.
        LiveBadge(
            text = label,
            active = stationStatus == StationStatus.ONLINE,
            color = if (stationStatus == StationStatus.OFFLINE) errorRed else gold
        )
        Spacer(Modifier.width(4.dp))
        IconButton(onClick = onShare) {
            Icon(
                imageVector = Icons.Filled.Share,
                contentDescription = "Share",
                tint = cream,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

@Composable
private fun StationBlock(
    state: PlayerUiState,
    stationStatus: StationStatus
) {
    // Order decides the text. OFFLINE is checked first, so it wins even while isPlaying is true.
    // Playing comes before hasStarted. "Play" shows only before the first start. For example,
    // ONLINE with isPlaying false and hasStarted true gives "Paused".
    val status = when {
        stationStatus == StationStatus.OFFLINE -> "Station is off air right now"
        state.isPlaying -> "Playing"
        state.hasStarted -> "Paused"
        else -> "Play"
    }
    // Only OFFLINE gets the error colour; ONLINE and CHECKING share the dimmed cream.
    val statusColor = when (stationStatus) {
        StationStatus.OFFLINE -> errorRed
        else -> cream.copy(alpha = 0.75f)
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title and the language line are fixed text and never change with state.
        Text(
            text = "ONLINE",
            color = cream,
            style = MaterialTheme.typography.displayLarge
        )
        Spacer(Modifier.height(2.dp))
        Text(
            text = "Hindi · Marathi",
            color = accentRed,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = status,
            color = statusColor,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        Spacer(Modifier.height(14.dp))
    }
}

@Composable
private fun Controls(
    state: PlayerUiState,
    onTogglePlay: () -> Unit,
    onSleepClick: () -> Unit,
    onAlarmClick: () -> Unit
) {
    // SpaceBetween pushes the sleep and alarm buttons to the edges and leaves the play button
    // centred between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RoundAction(
            onClick = onSleepClick,
            label = sleepLabel(state),
            content = {
                Icon(
                    imageVector = Icons.Filled.Bedtime,
                    contentDescription = "Sleep timer",
                    tint = cream,
                    modifier = Modifier.size(26.dp)
                )
            }
        )

        PlayButton(state = state, onTogglePlay = onTogglePlay)

        RoundAction(
            onClick = onAlarmClick,
            label = "Alarm",
            content = {
                Icon(
                    imageVector = Icons.Filled.Alarm,
                    contentDescription = "Alarm",
                    tint = cream,
                    modifier = Modifier.size(26.dp)
                )
            }
        )
    }
}

/**
 * A positive count shows the minutes left with an "m" suffix, for example 15 gives "15m". Zero or
 * a negative value falls back to "Sleep".
 */
private fun sleepLabel(state: PlayerUiState): String =
    if (state.sleepMinutesLeft > 0) "${state.sleepMinutesLeft}m" else "Sleep"

@Composable
private fun RoundAction(
    onClick: () -> Unit,
    label: String,
    content: @Composable () -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Only this 62 dp circle reacts to taps; the label below it does not. Clipping before
        // background and clickable keeps the fill and the ripple inside the circle.
        Box(
            modifier = Modifier
                .size(62.dp)
                .clip(CircleShape)
                .background(Color(0x1AFFFFFF))
                .border(1.dp, Color(0x22FFFFFF), CircleShape)
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) { content() }
        Spacer(Modifier.height(8.dp))
        Text(label, color = muted, style = MaterialTheme.typography.labelSmall, fontSize = 11.sp)
    }
}

@Composable
private fun PlayButton(state: PlayerUiState, onTogglePlay: () -> Unit) {
    // The button rests slightly smaller when not playing and grows to full size over 300 ms when
    // playback starts. At 0.96 the 104 dp button draws at about 100 dp, while its layout size
    // stays at 104 dp.
    val scale by animateFloatAsState(
        targetValue = if (state.isPlaying) 1f else 0.96f,
        animationSpec = tween(300),
        label = "playScale"
    )
    // graphicsLayer comes first in the chain, so the shadow, the gradient fill and the ripple all
    // scale together.
    Box(
        modifier = Modifier
            .size(104.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .shadow(elevation = 22.dp, shape = CircleShape)
            .clip(CircleShape)
            .background(Brush.linearGradient(listOf(gold, goldDeep)))
            .clickable { onTogglePlay() },
        contentAlignment = Alignment.Center
    ) {
        // Buffering is checked before isPlaying, so the spinner replaces the pause glyph whenever
        // both are true. The play icon shows only when the stream is neither buffering nor
        // playing.
        when {
            state.isBuffering -> {
                // The spinner is the same size as the button, so its ring runs along the button's
                // edge.
                CircularProgressIndicator(
                    modifier = Modifier.size(104.dp),
                    color = Color(0xFF1A1200),
                    strokeWidth = 2.dp
                )
            }
            state.isPlaying -> {
                PauseGlyph(color = Color(0xFF1A1200), modifier = Modifier.size(36.dp))
            }
            else -> {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play",
                    tint = Color(0xFF1A1200),
                    modifier = Modifier.size(52.dp)
                )
            }
        }
    }
}

@Composable
private fun ErrorRow(message: String, onRetry: () -> Unit) {
    // Clipping before background gives the tinted strip rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(errorRed.copy(alpha = 0.12f))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets a long message wrap while Retry stays at the right end. The message is
        // shown in parentheses, so "timeout" reads as "Stream unavailable (timeout)".
        Text(
            text = "Stream unavailable ($message)",
            color = errorRed,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
        // Retry only calls onRetry. The row goes away only when the caller clears state.error.
        TextButton(onClick = onRetry) { Text("Retry", color = gold) }
    }
}
