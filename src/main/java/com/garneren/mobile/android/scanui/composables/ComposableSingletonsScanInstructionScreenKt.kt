/*
 * Holds a lambda that renders ScanInstructionScreen for DocumentType.ID_CARD. All four of its
 * callbacks are wired to private functions that do nothing, so taps in that rendering have no
 * effect.
 */
package com.garneren.mobile.android.scanui.composables

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.scanui.model.DocumentType

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsScanInstructionScreenKt {
    
    /**
     * Each callback parameter gets a distinct no-op reference, so primary, secondary, back and
     * settings taps all do nothing.
     */
    private fun ignoreFirstAction() = Unit
    private fun ignoreSecondAction() = Unit
    private fun ignoreThirdAction() = Unit
    private fun ignoreFourthAction() = Unit
    
    /**
     * A ScanInstructionScreen for an ID card with no-op callbacks
     */
    private val instructionScreenPreview: @Composable () -> Unit = { 
        ScanInstructionScreen(
            documentType = DocumentType.ID_CARD,
            onPrimaryActionClick = ::ignoreFirstAction,
            onSecondaryActionClick = ::ignoreSecondAction,
            onBackClick = ::ignoreThirdAction,
            onGoToSettingsClick = ::ignoreFourthAction,
        )
    }

}
