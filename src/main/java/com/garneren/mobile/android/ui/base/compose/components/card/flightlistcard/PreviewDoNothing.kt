/*
 * No-op callback, passed as onDetailClick in preview flight cards.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

internal object PreviewDoNothing : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
