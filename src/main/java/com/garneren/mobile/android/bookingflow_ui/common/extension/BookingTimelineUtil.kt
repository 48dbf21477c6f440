package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAmenity
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import java.time.LocalDateTime

class BookingTimelineUtil {
    /**
     * Builds flight info item for the timeline based on the given parameters
     *
     * @param marketingFlightNumber The flight number
     * @param operatorCode The operator code
     * @param duration The flight duration
     * @param cabinCode The cabin class code
     * @param terminal The terminal
     * @param gate The gate
     * @param cabinName The cabin class name
     *
     * @return The flight info item
     */
    fun buildDetail(
        segmentId: Int,
        marketingFlightNumber: String?,
        operatorCode: String?,
        duration: Long = 0,
        cabinCode: String?,
        terminal: String?,
        gate: String?,
        cabinName: String?,
        amenities: List<TimelineAmenity> = emptyList(),
    ): TimelineItem.Detail {
        return TimelineItem.Detail(
            segmentId = segmentId,
            automationId = segmentId.toString(),
            classCode = cabinCode ?: "",
            terminal = terminal,
            gate = gate ?: "",
            classLabel = cabinName,
            flightNumber = marketingFlightNumber,
            operatingFlightNumber = operatorCode,
            duration = duration,
            operatedBy = null,
            showAmenities = true,
            amenities = amenities,
        )
    }

    /**
     * Builds a departure/destination item for the timeline based on the given parameters
     *
     * @param segmentId The segment identifier
     * @param isOrigin The flag to indicate if this is origin or not
     * @param cityName The city name
     * @param airportName The airport name
     * @param time The local time instance
     *
     * @return The timeline item instance
     */
    fun buildOriginDestination(
        appDateFormatter: AppDateFormatter,
        segmentId: Int,
        isOrigin: Boolean,
        cityName: String?,
        airportName: String?,
        time: LocalDateTime?,
    ): TimelineItem.OriginDestination {
        return TimelineItem.OriginDestination(
            segmentId = segmentId,
            automationId = segmentId.toString(),
            isOrigin = isOrigin,
            date = (time?.let {
                appDateFormatter.formatLocalDateTime(
                    localDateTime = it,
                    format = AppDateFormatType.ShortDayMonthNoSeparator,
                )
            })
                .orDash(),
            newDate = null,
            hour = (time?.let {
                appDateFormatter.formatLocalDateTime(
                    localDateTime = it,
                    format = AppDateFormatType.Time,
                )
            })
                .orDash(),
            newHour = null,
            severity = Severity.Information,
            location = cityName?.toTitleCase() ?: "",
            airport = airportName?.toTitleCase() ?: "",
        )
    }
}
