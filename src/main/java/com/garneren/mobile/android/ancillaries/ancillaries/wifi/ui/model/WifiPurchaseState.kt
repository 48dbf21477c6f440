package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.model

/**
 * Sealed, so a when over Loading, Success and Error needs no else branch.
 */
internal sealed class WifiPurchaseState {
    /**
     * Wifi purchase in progress.
     */
    data object Loading : WifiPurchaseState()

    /**
     * Wifi purchase success.
     */
    data object Success : WifiPurchaseState()

    /**
     * Wifi purchase failed.
     */
    data class Error(val exception: Exception) : WifiPurchaseState()
}
