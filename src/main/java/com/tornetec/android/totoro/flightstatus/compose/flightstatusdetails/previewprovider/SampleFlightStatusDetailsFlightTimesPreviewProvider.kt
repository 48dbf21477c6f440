/*
 * Supplies six fixed FlightStatusTimeData samples to Compose previews of the flight-times section.
 * One on-time base value is built from a single shared FlightInformationTime. Each later sample
 * copies that base and swaps only the fields its case needs (status type, updated times or dates),
 * so samples differ from the base in as few fields as possible.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.garneren.mobile.android.ui.base.model.FlightInformationTime
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model.FlightStatusTimeData

class SampleFlightStatusDetailsFlightTimesPreviewProvider : PreviewParameterProvider<FlightStatusTimeData> {

    private val timeText = "11:45"
    private val dateText = "Oct 12, 2024"

    private val originalTimeText = "11:45"
    private val updatedTimeText = "12:45"

    /**
     * Shared by departure and arrival, with the time and both date texts equal at the start, so
     * any difference in a sample comes from an explicit copy.
     */
    private val flightTime = FlightInformationTime(
        time = timeText,
        longDate = dateText,
        date = dateText,
        originalDate = DateImmutable(1728733555000) // Oct 12, 2024 11:45 am
    )

    /**
     * Updated and scheduled are the same object, so departure starts with no change from its
     * schedule.
     */
    private val departureTimes = FlightInformationTimes(
        updatedDateTime = flightTime,
        scheduledDateTime = flightTime
    )

    /**
     * Updated and scheduled both move to the same 12:45 text, so arrival also starts unchanged
     * against its schedule.
     */
    private val arrivalTimes = FlightInformationTimes(
        updatedDateTime = flightTime.copy(
            time = updatedTimeText
        ),
        scheduledDateTime = flightTime.copy(
            time = updatedTimeText
        )
    )

    private val statusData = FlightStatusTimeData(
        departureDateTime = departureTimes,
        arrivalDateTime = arrivalTimes,
        flightStatusUiType = FsUiType.ON_TIME,
        flightDuration = "1h15"
    )

    /**
     * Previews get the values in this order. The delayed cases copy only updatedDateTime and leave
     * scheduledDateTime as it is: 1728733975000 minus 1728733555000 is 420000 ms, or seven
     * minutes, which matches 11:45 to 11:52, and adding 3600000 ms more gives the 12:52 arrival.
     */
    private val statusValues = sequenceOf(
        // fully on time
        statusData,
        // cancelled
        statusData.copy(
            flightStatusUiType = FsUiType.CANCELLED
        ),
        // delayed
        statusData.copy(
            departureDateTime = departureTimes.copy(
                updatedDateTime = departureTimes.updatedDateTime.copy(
                    time = "11:52",
                    originalDate = DateImmutable(1728733975000) // Oct 12, 2024 11:52 am
                )
            )
        ),
        // arrival updated
        statusData.copy(
            arrivalDateTime = arrivalTimes.copy(
                updatedDateTime = arrivalTimes.updatedDateTime.copy(
                    time = "12:52",
                    originalDate = DateImmutable(1728737575000) // Oct 12, 2024 12:52 pm
                )
            )
        ),
        // departure delayed and arrival updated
        statusData.copy(
            departureDateTime = departureTimes.copy(
                updatedDateTime = departureTimes.updatedDateTime.copy(
                    time = "11:52",
                    originalDate = DateImmutable(1728733975000) // Oct 12, 2024 11:52 am
                )
            ),
            arrivalDateTime = arrivalTimes.copy(
                updatedDateTime = arrivalTimes.updatedDateTime.copy(
                    time = "12:52",
                    originalDate = DateImmutable(1728737575000) // Oct 12, 2024 12:52 pm
                )
            ),
        ),
        // different dates
        statusData.copy(
            departureDateTime = departureTimes.copy(
                updatedDateTime = departureTimes.updatedDateTime.copy(
                    longDate = "Oct 14, 2024",
                    originalDate = DateImmutable(1728910375000) // Oct 14, 2024 12:52 pm
                )
            ),
            arrivalDateTime = arrivalTimes.copy(
                updatedDateTime = arrivalTimes.updatedDateTime.copy(
                    longDate = "Oct 16, 2024",
                    originalDate = DateImmutable(1729083175000) // Oct 16, 2024 12:52 pm
                )
            ),
        )
    )

    /**
     * Returns the same stored sequence on every read, and because sequenceOf can be iterated
     * again, each preview pass sees all six values.
     */
    override val values: Sequence<FlightStatusTimeData>
        get() = statusValues
}
