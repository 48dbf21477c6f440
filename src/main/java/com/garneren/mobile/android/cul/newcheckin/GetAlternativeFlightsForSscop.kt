package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * Get alternative flights for a given SSCOP
 *
 * @param fetchAlternativeFlightUrl the url to fetch the alternative flights
 * @param selectedOutboundConnectionId the selected outbound connection id
 * @param alternativeOutboundSelected whether the alternative outbound has been selected
 * @return [CheckinAlternativeFlights] containing the alternative flights
 * @throws CheckinException if the url is null or empty or no alternative flights are returned
 */
internal suspend fun CheckinFeatureRepository.getAlternativeFlightsForSSCOP(
    fetchAlternativeFlightUrl: String?,
    selectedOutboundConnectionId: String?,
    alternativeOutboundSelected: Boolean?
): CheckinAlternativeFlights =
    (fetchAlternativeFlightUrl).takeIf { it.isNotNullOrEmpty() }?.let { url ->
        checkinRepository.getAlternativeFlightsForSSCOP(
            url,
            selectedOutboundConnectionId,
            alternativeOutboundSelected
        )
    } ?: throw CheckinException()
