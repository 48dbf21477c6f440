/*
 * Picks the style showWarning applies; any value other than Discount gets the information style.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.passengerheader.adapters

enum class WarningType {
    Information,
    Discount
}
