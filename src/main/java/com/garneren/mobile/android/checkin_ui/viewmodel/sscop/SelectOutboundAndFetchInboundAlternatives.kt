package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal suspend fun SSCOPViewModel.selectOutboundAndFetchInboundAlternatives(
    result: Ref.ObjectRef<CheckinAlternativeFlights?>,
    inboundFetchUrl: String,
    outboundConnectionId: String,
    onInboundAlternativeFlightSuccess: () -> Unit
) {
    try {
        // Stored in the shared ref before the callback runs, so the callback can read the fetched
        // inbound alternatives.
        result.element = repository.getAlternativeFlightsForSSCOP(
            url = inboundFetchUrl,
            selectedConnectionId = outboundConnectionId,
            isInbound = true
        )
        withContext(dispatcherProvider.dispatcher()) {
            onInboundAlternativeFlightSuccess()
        }
    } catch (e: CheckinException) {
        // Only CheckinException is handled; other exceptions reach the caller.
        withContext(dispatcherProvider.dispatcher()) {
            handleInboundFetchError(e)
        }
    }
}
