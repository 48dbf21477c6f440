package com.garneren.mobile.android.travelapi.nba.model

/**
 * Represents a Next Best Action (NBA).
 *
 * The action is identified by its type ([actionCode]) and carries contextual and display data.
 *
 * @property refreshDate Refresh date of this NBA.
 * @property actionCode The type of action ([NBAType]).
 * @property actionId Identifier of this action.
 * @property score Score of this action.
 * @property recordLocator Booking reference related to this action.
 * @property utcDepartureDate Departure date in UTC, if applicable.
 * @property operatingCarrier Operating carrier of the flight, if applicable.
 * @property operatingFlightNumber Operating flight number, if applicable.
 * @property href Optional link for the action.
 * @property connectionId ID of the related connection, if applicable.
 * @property segmentId ID of the related segment, if applicable.
 * @property feedbackUrl URL for feedback about this NBA.
 * @property homeDisplay Display information for the home screen, if applicable.
 * @property tripDisplay Display information for the trip screen, if applicable.
 */
data class NextBestAction(
    val refreshDate: Long = 0,
    val actionCode: NBAType = NBAType.Unknown,
    val actionId: String? = null,
    val score: Double = 0.0,
    val recordLocator: String? = null,
    val utcDepartureDate: Long? = null,
    val operatingCarrier: String? = null,
    val operatingFlightNumber: String? = null,
    val href: String? = null,
    val connectionId: Int? = null,
    val segmentId: Int? = null,
    val feedbackUrl: String = "",
    val homeDisplay: NBADisplay? = null,
    val tripDisplay: NBADisplay? = null,
)
