package com.garneren.mobile.android.checkin_ui.navigation

import androidx.compose.runtime.MutableState

/**
 * Extension that sets the expanded flag to true
 */
fun MutableState<Boolean>.expandUmnrPersonFlag() {
    // Only ever sets the flag to true. Resetting it is up to the caller.
    this.value = true
}
