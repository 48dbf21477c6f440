package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.CheckinApiResponseDto
import com.google.gson.annotations.SerializedName

/**
 * @param remainingWaitTime Remaining wait time
 * @param checkinPassengerDtoList List of passengers that have been selected for check-in group
 * @param checkinNotEligiblePassengerDtoList List of passengers that are not eligible for check-in group
 * @param checkinConnectionDtoList List of connections
 * @param termsAndConditionsDtoList List of terms and conditions
 * @param notificationDtoList List of notifications
 * @param redirectLinksDto Redirect links
 * @param thirdPartyRedirectLinkDto Third party redirect link
 * @param allowanceSharingAllowed true if the allowance sharing is allowed
 * @param unpaidExcessBaggagePresent true if unpaid excess baggage fees are present
 * @param promptQuestionDtoList List of prompt questions
 */
internal data class CheckinGroupsDto(
    @SerializedName("remainingWaitTime") val remainingWaitTime: String? = null,
    @SerializedName("selectedForCheckinGroup") val checkinPassengerDtoList: List<CheckinPassengerDto>? = listOf(),
    @SerializedName("notEligibleForCheckinGroup") val checkinNotEligiblePassengerDtoList: List<CheckinPassengerDto>? = listOf(),
    @SerializedName("connections") val checkinConnectionDtoList: List<CheckinConnectionDto>? = listOf(),
    @SerializedName("termsAndConditions") val termsAndConditionsDtoList: List<CheckinTermsAndConditionsDto>? = listOf(),
    @SerializedName("notifications") val notificationDtoList: List<CheckinNotificationDto>? = listOf(),
    @SerializedName("redirectLinks") val redirectLinksDto: CheckinRedirectLinksDto? = null,
    @SerializedName("thirdPartyRedirectLink") val thirdPartyRedirectLinkDto: String? = null,
    @SerializedName("allowanceSharingAllowed") val allowanceSharingAllowed: Boolean? = null,
    @SerializedName("unpaidExcessBaggagePresent") val unpaidExcessBaggagePresent: Boolean? = null,
    @SerializedName("promptQuestions") val promptQuestionDtoList: List<PromptQuestionDto>? = null
) : CheckinApiResponseDto()
