// Stand-in for the data-capture SDK's native listener of the ID overlay's UI state.
package com.belritra.datacapture.id.internal.module.ui

interface NativeIdCaptureOverlayUiListener {
    fun updateMdocUiState(state: NativeMdocUiState)
}
