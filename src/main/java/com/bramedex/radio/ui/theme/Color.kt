/*
 * The app's palette: dark night blues behind gold, cream and red accents.
 */
package com.bramedex.radio.ui.theme

import androidx.compose.ui.graphics.Color

val midnight = Color(0xFF0B1026)
val deepIndigo = Color(0xFF1A1F4A)
val flagBlue = Color(0xFF1E3A8A)
val gold = Color(0xFFE8B93A)
val goldDeep = Color(0xFFC8901A)
val cream = Color(0xFFF6EBD9)
val muted = Color(0xFF9AA0B8)
val accentRed = Color(0xFFE0533D)
val crimsonGlow = Color(0xFFB3264A)
val errorRed = Color(0xFFFF6B6B)
