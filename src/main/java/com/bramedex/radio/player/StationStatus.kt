package com.bramedex.radio.player

/** Whether the station's stream answers: the badge on the player page. */
enum class StationStatus { ONLINE, OFFLINE, CHECKING }
