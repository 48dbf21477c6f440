package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

/**
 * Invokes the callback for a successful inbound alternatives fetch.
 */
internal fun notifyInboundAlternativeSuccess(
    onInboundAlternativeFlightSuccess: () -> Unit
) {
    // Runs synchronously on the caller's thread; any exception it throws propagates.
    onInboundAlternativeFlightSuccess()
}
