package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.common.util.extension.Severity

/**
 * One entry of a timeline section (TimelineSectionItem.timelineItems): TimelineSection draws each
 * kind with its own composable. The fields are the ones those composables read.
 */
@Immutable
sealed class TimelineItem {

    /** Free content drawn in the timeline. */
    data class Custom(val content: @Composable () -> Unit) : TimelineItem()

    /** Free content of the follow-my-bag timeline. */
    data class FMBCustom(val render: @Composable () -> Unit) : TimelineItem()

    /** A departure or arrival: date and time (initial and updated), city, airport, terminal, gate. */
    data class OriginDestination(
        val isOrigin: Boolean = true,
        val initialDate: String? = null,
        val updatedDate: String? = null,
        val initialTime: String? = null,
        val updatedTime: String? = null,
        val cityName: String = "",
        val airportName: String = "",
        val terminal: String? = null,
        val gate: String? = null,
        val severity: Severity? = null,
        val isLoading: Boolean = false,
        val automationId: String = "",
    ) : TimelineItem()

    /** The flight itself: carrier, flight number, equipment, duration, cabin, amenities. */
    data class Detail(
        val segmentId: String? = null,
        val position: Int = 0,
        val airlineCode: String? = null,
        val airlineName: String? = null,
        val marketingFlightNumber: String? = null,
        val operatorCode: String? = null,
        val operatorName: String? = null,
        val equipment: String? = null,
        val duration: String? = null,
        val flightDurationLabel: String? = null,
        val cabinClass: String? = null,
        val cabinClassDetails: String? = null,
        val cabinCode: String? = null,
        val cabinName: String? = null,
        val terminal: String? = null,
        val gate: String? = null,
        val amenities: List<TimelineAmenity> = emptyList(),
        val shouldDisplayInFlightAmenitiesLabel: Boolean = false,
        val isCustomerConnected: Boolean = false,
        val isReplacedSegment: Boolean = false,
        val displayCompleteInformation: Boolean = true,
        val dataAreLoading: Boolean = false,
        val isLoading: Boolean = false,
        val automationId: String = "",
    ) : TimelineItem() {
        /** Carrier code and flight number, e.g. "KL 1234". */
        fun getFullFlightNumber(): String =
            listOfNotNull(airlineCode, marketingFlightNumber).joinToString(" ")
    }

    /** A notification card in the timeline. */
    data class Notification(
        val severity: Severity,
        val title: String? = null,
        val text: String? = null,
        val annotatedText: AnnotatedString? = null,
        val icon: Int? = null,
        val automationId: String = "",
        val automationTag: String = "",
    ) : TimelineItem()

    /** The ancillaries of a segment, with an optional notification. */
    data class Ancillaries(
        val segmentId: String? = null,
        val ancillaries: List<Ancillary> = emptyList(),
        var ancillariesExpanded: Boolean = false,
        val notification: Notification? = null,
        val isLoading: Boolean = false,
        val automationId: String = "",
    ) : TimelineItem() {
        /** The call to action shown above the ancillaries. */
        data class Notification(
            val title: String? = null,
            val actionLabel: String? = null,
            val link: String? = null,
        )
    }

    /** A connection between two flights. */
    data class Transfer(
        val durationMilliSeconds: Long = 0,
        val durationString: String? = null,
        val transferTimeLabel: String? = null,
        val errorMessage: String? = null,
        val automationId: String = "",
    ) : TimelineItem()

    /** A status of the follow-my-bag timeline. */
    data class FMBStatus(
        val index: Int,
        val label: String,
        val body: String? = null,
        val hasBaggageInfo: Boolean = false,
    ) : TimelineItem()

    /** Bundle offers of a segment. */
    sealed class BundleCard : TimelineItem() {
        abstract val segmentId: String?
        abstract val automationId: String

        data class SingleBundleCard(
            override val segmentId: String? = null,
            val title: String = "",
            val desc: String = "",
            val priceCurrent: String? = null,
            val priceInitial: String? = null,
            override val automationId: String = "",
        ) : BundleCard()

        data class MultipleBundleCard(
            override val segmentId: String? = null,
            val discountPercentage: Int? = null,
            override val automationId: String = "",
        ) : BundleCard()
    }

    /** Blank space of the given height. */
    data class Separator(val height: Dp) : TimelineItem()

    /** The flight status of a segment. */
    data class FlightStatus(
        val segmentId: String? = null,
        val status: String? = null,
        val text: String? = null,
        val isReservationCancelled: Boolean = false,
        val automationId: String = "",
    ) : TimelineItem()

    /** The on-board experience card of a segment. */
    data class OnboardExperienceCard(
        val segmentId: String? = null,
        val isFlightSegment: Boolean = true,
        val automationId: String = "",
    ) : TimelineItem()
}
