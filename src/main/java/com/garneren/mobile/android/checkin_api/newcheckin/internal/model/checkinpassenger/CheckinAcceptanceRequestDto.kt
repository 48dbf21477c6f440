package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.PromptQuestionDto
import com.google.gson.annotations.SerializedName

/**
 * CheckIn - Acceptance Request
 *
 * @property acceptanceStatus acceptance status data
 */
data class CheckinAcceptanceRequestDto(
    @SerializedName("acceptanceStatus")
    val acceptanceStatus: AcceptanceStatusRequestDto? = null
) {

    /**
     * Acceptance Status
     *
     * @property passengerList selected passengers list
     * @property connectionList selected connections
     * @property termsAndConditionsList terms and conditions
     * @property promptQuestionList prompt questions
     */
    data class AcceptanceStatusRequestDto(
        @SerializedName("selectedForCheckinGroup")
        val passengerList: List<PassengerRequestDto>? = null,
        @SerializedName("connections")
        val connectionList: List<ConnectionRequestDto>? = null,
        @SerializedName("termsAndConditions")
        val termsAndConditionsList: List<TermsAndConditionsRequestDto>? = null,
        @SerializedName("promptQuestions")
        val promptQuestionList: List<PromptQuestionDto>? = null
    )

}
