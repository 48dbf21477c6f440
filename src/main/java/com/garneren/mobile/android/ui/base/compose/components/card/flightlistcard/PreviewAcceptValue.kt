/*
 * No-op String callback, passed as onChangeFlightOption in preview cards.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

internal object PreviewAcceptValue : (String) -> Unit {
    override fun invoke(value: String) {
        // Do nothing
    }
}
