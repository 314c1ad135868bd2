package com.bramedex.radio.ui
