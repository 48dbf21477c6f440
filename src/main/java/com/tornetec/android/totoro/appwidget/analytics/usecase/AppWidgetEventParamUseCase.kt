package com.tornetec.android.totoro.appwidget.analytics.usecase

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.tornetec.android.totoro.appwidget.analytics.enums.FlightTrackingStatusType
import com.tornetec.android.totoro.appwidget.analytics.enums.TripStatusType
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Use case for formatting Widget event parameters
 */
class AppWidgetEventParamUseCase {

    /**
     * Format date in yyyyMMdd format
     *
     * @param aDate the date to format, or null
     * @return formatted date or null if date is null
     */
    fun formatDate(aDate: DateImmutable?): String? {
        // A null date gives null; no fallback to the current date is applied.
        return aDate?.let {
            // Locale.US keeps ASCII digits whatever the device locale; a new formatter per call
            // avoids sharing SimpleDateFormat between threads.
            SimpleDateFormat("yyyyMMdd", Locale.US).format(it)
        }
    }

    /**
     * Get status value for the given status type
     *
     * @param aStatus the status type
     * @return the status value string
     */
    fun getStatusValue(aStatus: FlightTrackingStatusType): String {
        // This when has no else, so a new status constant must be given its value here.
        return when (aStatus) {
            FlightTrackingStatusType.SCHEDULED -> "scheduled"
            FlightTrackingStatusType.FLYING -> "flying"
            FlightTrackingStatusType.LANDED -> "landed"
            FlightTrackingStatusType.CANCELLED -> "cancelled"
        }
    }

    /**
     * Get flight length code from flight range string
     *
     * @param aFlightRange the flight range (SHORT, MEDIUM, LONG)
     * @return flight length code (SH, MH, LH) or null
     */
    fun getFlightLengthCode(aFlightRange: String?): String? {
        // Matching ignores case, so "long" also gives "LH"; null or any other text gives null.
        return when {
            aFlightRange.equals("LONG", ignoreCase = true) -> "LH"
            aFlightRange.equals("MEDIUM", ignoreCase = true) -> "MH"
            aFlightRange.equals("SHORT", ignoreCase = true) -> "SH"
            else -> null
        }
    }

    /**
     * Get picture size prefix based on AppWidget size
     * 
     * @param aSize the widget size
     * @return the size prefix string
     */
    fun getPictureSizePrefix(aSize: Int): String {
        // Only sizes 1 to 3 are small; 0, negatives and 4 or more all get "medium_".
        return when (aSize) {
            in 1..3 -> "small_"
            else -> "medium_"
        }
    }

    /**
     * Get trip status value from TripStatusType
     *
     * @param aTripStatus the trip status type
     * @return the trip status value string or null
     */
    fun getTripStatusValue(aTripStatus: TripStatusType?): String? {
        // This when covers every constant plus null, so a new TripStatusType must be added here.
        return when (aTripStatus) {
            TripStatusType.BEFORE_CHECKIN -> "before_checkin"
            TripStatusType.CHECKIN -> "checkin"
            TripStatusType.BOARDING_PASS -> "boarding_pass"
            null -> null
        }
    }

    /**
     * Get itinerary value from ResItineraryType
     *
     * @param aItineraryType the itinerary type
     * @return the itinerary value string or null
     */
    fun getItineraryValue(aItineraryType: ResItineraryType?): String? {
        return when (aItineraryType) {
            ResItineraryType.ONE_WAY -> "one_way"
            // Same-day returns are reported as plain "return".
            ResItineraryType.RETURN, ResItineraryType.SAMEDAY_RETURN -> "return"
            // Itinerary types not listed here give null.
            ResItineraryType.MULTIPLE, ResItineraryType.OPEN_JAW -> "multiple"
            else -> null
        }
    }
}
