/*
 * Maps the parsed next-best-action and information-message responses into public models.
 * toNextBestActions builds one NextBestAction per action, taking its context from the first
 * itinerary, connection and segment of the action's scope and converting both display variants
 * through toDisplay. toInformationMessages flattens the actions into messages and places them
 * beside the response counters. Refresh dates come from the device clock at mapping time.
 */
package com.garneren.mobile.android.travelapi.nba.internal.factory

import com.garneren.mobile.android.travelapi.nba.internal.model.NBADisplayDetailsDto
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAInformationMessagesResultDto
import com.garneren.mobile.android.travelapi.nba.internal.model.NBAResultDto
import com.garneren.mobile.android.travelapi.nba.model.NBADisplay
import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessage
import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessages
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Converts [NBAResultDto] into a list of [NextBestAction].
 */
internal fun NBAResultDto.toNextBestActions(): List<NextBestAction> {
    // A missing nba block or action list gives an empty list.
    val actionsDto = nba?.actions ?: return emptyList()

    return actionsDto.map { actionDto ->
        val scope = actionDto.scope
        // Only the first itinerary, connection and segment are read, and any missing level leaves
        // the related fields null.
        val connection = scope?.itineraries?.firstOrNull()?.connections?.firstOrNull()
        val segment = connection?.segments?.firstOrNull()

        // Read once per action, so stamps within one response may differ by milliseconds.
        val fetchedAt = System.currentTimeMillis()
        val nbaType: NBAType = NBAType.fromServerCodes(
            upgradeCode = actionDto.recommendation?.recoType,
            productName = actionDto.recommendation?.code,
            code = actionDto.code
        )
        val utcDepartureDate = parseDateToMillis(segment?.departureDate)
        // A missing link becomes an empty string here, whereas toInformationMessages keeps null.
        val feedbackUrl:String = this.links?.feedbackUrl?.href ?: ""

        NextBestAction(
            refreshDate = fetchedAt,
            actionCode = nbaType,
            actionId = actionDto.id,
            score = actionDto.score,
            recordLocator = scope?.recordLocator,
            utcDepartureDate = utcDepartureDate,
            operatingCarrier = segment?.operatingCarrier,
            operatingFlightNumber = segment?.operatingFlightNumber,
            href = actionDto.recommendation?.href,
            connectionId = connection?.id,
            segmentId = segment?.id,
            feedbackUrl = feedbackUrl,
            homeDisplay = actionDto.display?.home?.toDisplay(),
            tripDisplay = actionDto.display?.trip?.toDisplay()
        )
    }
}

private fun parseDateToMillis(date: String?): Long? {
    if (date.isNullOrBlank()) return null
    return try {
        // Needs minute precision and a numeric offset such as +0100. Locale.US keeps parsing
        // independent of the device locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US)
        sdf.parse(date)?.time
    } catch (e: Exception) {
        null
    }
}

/**
 * Maps internal [NBADisplayDetailsDto] to public [NBADisplay].
 */
private fun NBADisplayDetailsDto.toDisplay(): NBADisplay {
    return NBADisplay(
        title = title,
        description = description,
        image = image,
        icon = icon,
        richImage = richImage
    )
}

/**
 * Converts [NBAInformationMessagesResultDto] into [NBAInformationMessages].
 */
internal fun NBAInformationMessagesResultDto.toInformationMessages(): NBAInformationMessages {
    val fetchedAt = System.currentTimeMillis()
    // A missing list still yields a result with no messages and the parsed counters.
    val actionsDto = nba?.actions ?: emptyList()
    val infoMessages = actionsDto.map { actionDto ->
        NBAInformationMessage(
            category = actionDto.category,
            id = actionDto.id,
            code = actionDto.code,
            description = actionDto.description,
            isAcknowledged = actionDto.recommendation?.isAcknowledged == true
        )
    }

    // The counters are copied from the response, not recomputed from infoMessages.
    return NBAInformationMessages(
        refreshDate = fetchedAt,
        informationMessages = infoMessages,
        total = total,
        acknowledged = acknowledged,
        unacknowledged = unacknowledged,
        feedbackUrl = links?.feedbackUrl?.href
    )
}
