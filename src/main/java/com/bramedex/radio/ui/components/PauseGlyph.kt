/*
 * Two rounded bars, the pause sign that the play button shows while the stream plays.
 */
package com.bramedex.radio.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

@Composable
fun PauseGlyph(color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        val bar = Size(size.width * 0.3f, size.height)
        for (left in listOf(0.1f, 0.6f)) {
            drawRoundRect(color, Offset(size.width * left, 0f), bar, CornerRadius(bar.width / 4))
        }
    }
}
