package com.tornetec.android.totoro.homepage.composable

import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * I hide the keyboard if the bottom sheet is collapsing.
 */
internal suspend fun hideKeyboardOnCollapse(
    keyboardController: SoftwareKeyboardController?,
    isBottomSheetCollapsing: State<Boolean>
) {
    // The state is read once per call; a null controller hides nothing.
    if (isBottomSheetCollapsing.value) {
        keyboardController?.hide()
    }
}
