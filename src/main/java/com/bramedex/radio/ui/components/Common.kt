/*
 * Provides two decorative Compose widgets for the radio UI: a pill-shaped live badge with a
 * pulsing dot, and a spinning station disc with the logo on top. Each reads an infinite transition
 * and passes the animated value into its drawing. A Boolean flag decides whether that value is
 * used or a fixed stand-still value is drawn instead. The disc layers a Canvas drawing and then
 * the logo image in one centered Box.
 */
package com.bramedex.radio.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bramedex.radio.R
import com.bramedex.radio.ui.theme.cream
import com.bramedex.radio.ui.theme.deepIndigo
import com.bramedex.radio.ui.theme.flagBlue
import com.bramedex.radio.ui.theme.gold

/** Small "LIVE" badge with a pulsing dot. */
@Composable
fun LiveBadge(text: String = "LIVE", active: Boolean = true, color: Color = gold) {
    // The transition keeps running even when active is false; only the dot's alpha ignores it
    // then.
    val transition = rememberInfiniteTransition(label = "live")
    // Tween of 900 ms with Reverse, so the alpha goes 0.35 to 1 and back once every 1.8 seconds.
    val pulse by transition.animateFloat(
        initialValue = 0.35f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse),
        label = "pulse"
    )
    // RoundedCornerShape(50) means 50 percent corners, which turns the tinted background into a
    // pill.
    Row(
        modifier = Modifier
            .background(color.copy(alpha = 0.16f), RoundedCornerShape(50))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When inactive the dot holds alpha 0.55, which lies inside the pulse range, so turning it
        // off only stops the pulsing.
        Box(
            Modifier.size(7.dp).background(color.copy(alpha = if (active) pulse else 0.55f), CircleShape)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text, color = color, fontSize = 10.sp, style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Rotating disc with a glow, rings and tick marks, with the station logo on top.
 */
@Composable
fun StationDisc(isPlaying: Boolean, modifier: Modifier = Modifier) {
    // Glow alpha moves between 0.14 and 0.34, 2.4 seconds each way, while playing; when paused it
    // stays at 0.16.
    val glow by rememberInfiniteTransition(label = "glow").animateFloat(
        initialValue = 0.14f, targetValue = 0.34f,
        animationSpec = infiniteRepeatable(tween(2400, easing = LinearEasing), RepeatMode.Reverse),
        label = "glow"
    )
    // One full turn takes 26 seconds; Restart jumps from 360 to 0, which is the same angle, so the
    // spin shows no jump.
    val angle by rememberInfiniteTransition(label = "disc").animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(26000, easing = LinearEasing), RepeatMode.Restart),
        label = "angle"
    )
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // r is half the smaller side, so the drawing stays round and fits inside a non-square
            // Box.
            val r = size.minDimension / 2f
            val discR = r * 0.94f
            // The glow gradient reaches radius r but the disc covers out to 0.94 r, so the glow
            // shows only as an outer halo.
            drawCircle(Brush.radialGradient(listOf(gold.copy(alpha = if (isPlaying) glow else 0.16f), Color.Transparent), center, r), r)
            drawCircle(
                Brush.linearGradient(listOf(flagBlue, deepIndigo, Color(0xFF0A1230)), Offset(0f, 0f), Offset(size.width, size.height)),
                radius = discR
            )
            // Seven faint rings step inward by 5.5 percent of discR, from 0.945 discR at i=1 down
            // to 0.615 discR at i=7.
            for (i in 1..7) drawCircle(radius = discR * (1f - i * 0.055f), color = Color(0x14FFFFFF), style = Stroke(1.dp.toPx()))
            // Only the ticks rotate. When paused they are drawn at angle 0 instead of freezing in
            // place, so resuming jumps to the transition's current angle.
            rotate(if (isPlaying) angle else 0f, center) {
                // Seventy-two ticks at 5 degrees each cover the full circle.
                for (i in 0..71) {
                    // 5 degrees per tick, in radians
                    val a = Math.toRadians(i * 5.0)
                    // Every sixth tick, one each 30 degrees and twelve in all, is longer, brighter
                    // and thicker.
                    val major = i % 6 == 0
                    val innerR = discR * 0.90f
                    val outerR = discR * (if (major) 0.98f else 0.94f)
                    drawLine(
                        color = if (major) gold.copy(alpha = 0.75f) else gold.copy(alpha = 0.22f),
                        start = Offset(center.x + (innerR * Math.cos(a)).toFloat(), center.y + (innerR * Math.sin(a)).toFloat()),
                        end = Offset(center.x + (outerR * Math.cos(a)).toFloat(), center.y + (outerR * Math.sin(a)).toFloat()),
                        strokeWidth = if (major) 1.8f.dp.toPx() else 1.dp.toPx(),
                    )
                }
            }
            // For a square Box of side S, this cream circle has radius 0.564 times S/2, while the
            // logo drawn later has radius 0.76 times S/2. The logo therefore covers it and leaves
            // the tick band between 0.846 and 0.92 times S/2 visible.
            drawCircle(cream, discR * 0.6f)
        }
        // The image is drawn after the Canvas, so it sits on top, cropped to fill a circle 76
        // percent of the Box.
        Image(
            painter = painterResource(R.drawable.logo_lord_buddha),
            contentDescription = "Lord Buddha Radio",
            modifier = Modifier.fillMaxSize(0.76f).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    }
}
