/*
 * Holds a lambda rendering ScanningInstructionsBottomSheet with isMAUser set to true. Its dismiss,
 * settings and attach-boarding-pass callbacks are bound to no-op functions.
 */
package com.garneren.mobile.android.scanui.composables

import androidx.compose.runtime.Composable

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsScanningInstructionsBottomSheetKt {
    
    /**
     * There is one no-op per callback, in the same order as the dismiss, settings and attach
     * arguments.
     */
    private fun ignoreFirstAction() = Unit
    private fun ignoreSecondAction() = Unit
    private fun ignoreThirdAction() = Unit
    
    /**
     * A ScanningInstructionsBottomSheet with no-op callbacks
     */
    private val bottomSheetPreview: @Composable() () -> Unit = {
        ScanningInstructionsBottomSheet(isMAUser = true,
            onDismissRequest = ::ignoreFirstAction,
            onGoToSettingsClick = ::ignoreSecondAction,
            onAttachBoardingPassClick = ::ignoreThirdAction)
    }
}
