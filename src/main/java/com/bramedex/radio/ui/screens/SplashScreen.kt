/*
 * Draws a full-screen splash with a vertical gradient, a centred logo tile with two lines of text,
 * and a caption near the bottom. A boolean state starts false and is set to true by a one-shot
 * effect after the first composition. That change drives two animated floats, one for scale and
 * one for opacity. Both floats are applied through a single graphics layer on the centred column,
 * so the logo and its text grow and fade in together while the bottom caption stays still.
 */
package com.bramedex.radio.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bramedex.radio.R
import com.bramedex.radio.ui.theme.cream
import com.bramedex.radio.ui.theme.gold
import com.bramedex.radio.ui.theme.midnight
import com.bramedex.radio.ui.theme.muted

/** Animated brand splash: logo + name fade/scale in. */
@Composable
fun SplashScreen() {
    // Starting false and switching only after composition gives the animations a value to move
    // from; starting at true would show the final frame with no entrance.
    var visible by remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { visible = true }

    // Springs from 0.82 to 1; a damping ratio of 0.5 is below 1, so the scale overshoots full size
    // and settles back with a slight bounce.
    val scale by animateFloatAsState(
        targetValue = if (visible) 1f else 0.82f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "splashScale"
    )
    // Fades from 0 to 1 over 550 ms on a fixed tween, independent of how long the spring takes to
    // settle.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(550),
        label = "splashAlpha"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF14224A), midnight, Color(0xFF04060F))
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.graphicsLayer {
                // Values set in the layer block change only drawing, so the animation does not
                // alter layout size or spacing.
                scaleX = scale; scaleY = scale; this.alpha = alpha
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Shadow comes before clip so the shadow is drawn outside the rounded tile instead of
            // being clipped away, and both use the same 36 dp corner.
            Box(
                modifier = Modifier
                    .size(148.dp)
                    .shadow(26.dp, RoundedCornerShape(36.dp))
                    .clip(RoundedCornerShape(36.dp))
                    .background(cream)
            ) {
                // Crop fills the 148 dp square and cuts off any part of the image that overflows
                // its aspect ratio.
                Image(
                    painter = painterResource(R.drawable.logo_lord_buddha),
                    contentDescription = "Lord Buddha Radio",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            Spacer(Modifier.height(26.dp))
            Text(
                text = "LORD BUDDHA RADIO",
                color = cream, fontSize = 15.sp,
                style = MaterialTheme.typography.labelLarge.copy(letterSpacing = 2.sp)
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Live radio · 24×7",
                color = muted, fontSize = 12.sp, textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // Placed in the outer Box rather than the column, so it is not scaled or faded, and it
        // sits 54 dp above the bottom edge.
        Text(
            text = "Washim, Maharashtra",
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 54.dp),
            color = gold.copy(alpha = 0.7f), fontSize = 12.sp,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
