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
        // The repository takes the link, the selected outbound connection and whether an
        // outbound alternative was selected, in this order.
        result.element = checkinFeatureRepository.getAlternativeFlightsForSSCOP(
            inboundFetchUrl,
            outboundConnectionId,
            true
        )
        withContext(dispatcherProvider.mainImmediateDispatcher) {
            onInboundAlternativeFlightSuccess()
        }
    } catch (e: CheckinException) {
        // Only CheckinException is handled; other exceptions reach the caller.
        withContext(dispatcherProvider.mainImmediateDispatcher) {
            publishInboundAlternativesError(e)
        }
    }
}
