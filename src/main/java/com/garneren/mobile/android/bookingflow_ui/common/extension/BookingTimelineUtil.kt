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
     * @param operatorName The operating airline name
     * @param equipment The aircraft or vehicle name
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
        operatorName: String? = null,
        equipment: String? = null,
    ): TimelineItem.Detail {
        return TimelineItem.Detail(
            segmentId = segmentId.toString(),
            automationId = segmentId.toString(),
            cabinCode = cabinCode ?: "",
            terminal = terminal,
            gate = gate ?: "",
            cabinName = cabinName,
            marketingFlightNumber = marketingFlightNumber,
            operatorCode = operatorCode,
            duration = duration.toString(),
            operatorName = operatorName,
            equipment = equipment,
            shouldDisplayInFlightAmenitiesLabel = true,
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
            automationId = segmentId.toString(),
            isOrigin = isOrigin,
            initialDate = (time?.let {
                appDateFormatter.formatLocalDateTime(
                    dateTime = it,
                    appDateFormatType = AppDateFormatType.ShortDayMonthNoSeparator,
                )
            })
                .orDash(),
            updatedDate = null,
            initialTime = (time?.let {
                appDateFormatter.formatLocalDateTime(
                    dateTime = it,
                    appDateFormatType = AppDateFormatType.Time,
                )
            })
                .orDash(),
            updatedTime = null,
            severity = Severity.Information,
            cityName = cityName?.toTitleCase() ?: "",
            airportName = airportName?.toTitleCase() ?: "",
        )
    }
}
