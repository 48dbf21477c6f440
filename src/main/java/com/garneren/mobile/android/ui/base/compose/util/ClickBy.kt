/*
 * Adds a click handler that can play the platform click sound before running the caller's action.
 */
package com.garneren.mobile.android.ui.base.compose.util

import android.view.SoundEffectConstants
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalView

/**
 * Makes the element clickable; the view's click sound plays unless [shouldDisableClickSound].
 */
fun Modifier.clickBy(
    enabled: Boolean = true,
    shouldDisableClickSound: Boolean = false,
    onClick: () -> Unit,
): Modifier = composed {
    // Read inside composed, so the view hosting each element is the one that plays the sound.
    val view = LocalView.current
    clickable(enabled = enabled) {
        if (!shouldDisableClickSound) view.playSoundEffect(SoundEffectConstants.CLICK)
        onClick()
    }
}
