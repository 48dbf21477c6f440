/*
 * Checks in a group's passengers by sending prompt answers and an optional go-show connection to
 * the group's check-in endpoint. It then caches the returned group and clears the current booking
 * code. If no endpoint is usable, it throws CheckinException without making a request.
 */
package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

internal suspend fun CheckinFeatureRepository.checkInPassengers(
    checkinGroup: CheckinGroups,
    checkinAllConnection: Boolean,
    connectionForGoShow: CheckinConnectionWithAlternative?,
    promptQuestionList: List<CheckinPromptQuestion>
): CheckinGroups {
    // Prefer the group's own check-in link, fall back to the one from its links
    val endPoint = checkinGroup.checkinHref.takeIf { it.isNotNullOrEmpty() }
        ?: checkinGroup.links?.checkinLink?.href
    // The links fallback is used only when checkinHref is null or empty. If both are missing, the
    // throw below is reached.
    return endPoint.takeIf { it.isNotNullOrEmpty() }?.let { checkinLink ->
        val updatedCheckinGroups = checkinRepository.checkinWithPromptAnswers(
            checkinAllConnection = checkinAllConnection,
            checkinLink = checkinLink,
            checkinGroup = checkinGroup,
            forceGoShowConnection = connectionForGoShow,
            promptsList = promptQuestionList
        )

        // If checkinWithPromptAnswers throws, this line and the next are skipped, so the cache and
        // the booking code stay unchanged.
        updateCheckinGroupCacheOf(checkinGroups = updatedCheckinGroups)
        // The booking code is cleared only after the updated group has been cached.
        setCurrentBookingCode(null)
        updatedCheckinGroups
    } ?: throw CheckinException()
}
