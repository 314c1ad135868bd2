/*
 * Holds a PlaybackController and a station status flow for the UI. Construction connects playback
 * and starts a loop that checks the stream every minute, and refreshStationStatus adds a one-off
 * check on demand. onCleared stops the loop before releasing playback.
 */
package com.bramedex.radio.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bramedex.radio.player.PlaybackController
import com.bramedex.radio.player.StationStatus
import com.bramedex.radio.player.StationStatusChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns the playback connection and the station status polling, so they
 * outlive recomposition and configuration changes.
 */
class RadioViewModel(application: Application) : AndroidViewModel(application) {

    val playback = PlaybackController(application)

    /**
     * Starts as CHECKING until the first probe in the polling loop completes.
     */
    private val _stationStatus = MutableStateFlow(StationStatus.CHECKING)
    val stationStatus: StateFlow<StationStatus> = _stationStatus.asStateFlow()

    private var statusJob: Job? = null

    init {
        playback.connect()
        startStatusPolling()
    }

    private fun startStatusPolling() {
        statusJob = viewModelScope.launch {
            while (isActive) {
                _stationStatus.value = StationStatusChecker.check()
                delay(60_000L)
            }
        }
    }

    /**
     * Runs alongside the polling loop; the two checks may finish in either order, and whichever
     * ends last sets the value.
     */
    fun refreshStationStatus() {
        viewModelScope.launch {
            _stationStatus.value = StationStatus.CHECKING
            _stationStatus.value = StationStatusChecker.check()
        }
    }

    override fun onCleared() {
        statusJob?.cancel()
        playback.release()
        super.onCleared()
    }
}
