package com.garneren.mobile.android.checkin_ui.state.guideddisruptionflow

import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary

/**
 * Unlike the check-in states, Error accepts any Exception, so handlers cannot assume a
 * CheckinException here.
 */
sealed class GuidedDisruptionDataState {

    /**
     * Success state with the data result of the booking summary response
     */
    data class Success(val resCancelBookingSummaryData : ResCancelBookingSummary?) : GuidedDisruptionDataState()

    /**
     * Start state
     */
    data object Default : GuidedDisruptionDataState()

    /**
     * Loading state
     */
    data object Loading : GuidedDisruptionDataState()

    /**
     * Error state
     */
    data class Error(val exception: Exception) : GuidedDisruptionDataState()
}
