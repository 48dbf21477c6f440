/*
 * Sorts an inbound alternatives lookup into loading, failure, or one of three outcomes: none,
 * inbound confirmed, or cancelled with an alternative.
 */
package com.garneren.mobile.android.checkin_ui.state.sscop

/**
 * States of the inbound alternatives lookup; only [Error] carries data.
 */
sealed class SSCOPInboundAlternativesState {
    data object Loading : SSCOPInboundAlternativesState()
    data object NoInboundAlternatives : SSCOPInboundAlternativesState()
    data object InboundConfirmed : SSCOPInboundAlternativesState()
    data object InboundCancelledWithAlternativeAvailable : SSCOPInboundAlternativesState()
    /**
     * Unlike SSCOPDataState.Error, this holds a text description, not an exception.
     */
    data class Error(val description: String) : SSCOPInboundAlternativesState()
}
