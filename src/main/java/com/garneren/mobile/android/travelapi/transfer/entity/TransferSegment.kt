package com.garneren.mobile.android.travelapi.transfer.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.transfer.enums.TransferNotificationCriticalityEnum

/**
 * Entity representing a segment of a transfer.
 * @property id The unique identifier of the transfer segment.
 * @property resSegmentId The unique identifier of the reservation segment associated with the transfer segment.
 * @property bookingCode The booking code for the transfer segment.
 * @property previousSegmentDepartureIataCode The IATA code for the departure location of the previous segment.
 * @property previousSegmentArrivalIataCode The IATA code for the arrival location of the previous segment.
 * @property timeDurationInMinutes The duration of the transfer in minutes.
 * @property timeDurationPublic The public duration of the transfer.
 * @property walkingTime The walking time for the transfer.
 * @property plannedBoardingTime The planned boarding time for the transfer.
 * @property shortConnectionPassUrl The URL for the short connection pass associated with the transfer segment.
 * @property securityInfoTitle The title of the security information associated with the transfer segment.
 * @property securityInfoText The text of the security information associated with the transfer segment.
 * @property passportTitle The title of the passport information associated with the transfer segment.
 * @property passportText The text of the passport information associated with the transfer segment.
 * @property timeTitle The title of the time information associated with the transfer segment.
 * @property errorMessage The error message associated with the transfer segment, if any.
 * @property transferStationName The name of the transfer station associated with the transfer segment.
 * @property criticalityCode The criticality code for the transfer segment, if applicable.
 * @property shortConnectionPass The short connection pass associated with the transfer segment.
 * @property transferInformationList The list of transfer information associated with the transfer segment.
 */
@Entity
data class TransferSegment(
    @PrimaryKey
    var id: Long = 0,
    var resSegmentId: Long = 0,
    var bookingCode: String = "",
    var previousSegmentDepartureIataCode: String? = null,
    var previousSegmentArrivalIataCode: String? = null,
    var timeDurationInMinutes: Long? = null,
    var timeDurationPublic: String? = null,
    var walkingTime: Long? = null,
    var plannedBoardingTime: String? = null,
    var shortConnectionPassUrl: String? = null,
    var securityInfoTitle: String? = null,
    var securityInfoText: String? = null,
    var passportTitle: String? = null,
    var passportText: String? = null,
    var timeTitle: String? = null,
    var errorMessage: String? = null,
    var transferStationName: String? = null,
    var criticalityCode: TransferNotificationCriticalityEnum? = null,

    @Ignore
    var shortConnectionPass: ShortConnectionPass? = null,

    @Ignore
    var transferInformationList: List<TransferInformation> = listOf()
)
