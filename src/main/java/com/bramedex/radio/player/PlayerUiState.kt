package com.bramedex.radio.player

/** What the player page shows of playback; error is the player's message when the stream fails. */
data class PlayerUiState(
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val hasStarted: Boolean = false,
    val error: String? = null,
    val sleepMinutesLeft: Int = 0,
)
