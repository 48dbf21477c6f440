/*
 * Models the loading of ticket conditions for the recommended fare, with no initial state separate
 * from Loading.
 */
package com.garneren.mobile.android.bookingflow_ui.recommendedfare.model

import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionData

sealed class RecommendedFareTicketConditionsState {
    data object Loading : RecommendedFareTicketConditionsState()
    data object Error : RecommendedFareTicketConditionsState()
    /**
     * The outer list has one entry per connection, and each inner list holds that connection's
     * ticket conditions.
     */
    data class Success(
        val ticketConditionsPerConnection: List<List<TicketConditionData>>
    ) : RecommendedFareTicketConditionsState()
}
