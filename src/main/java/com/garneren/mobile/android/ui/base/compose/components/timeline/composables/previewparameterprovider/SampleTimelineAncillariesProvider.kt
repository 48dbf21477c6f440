/*
 * Builds one fully populated Ancillaries timeline item and exposes it as the single value a
 * Compose preview can receive through PreviewParameterProvider. Six sample ancillaries are created
 * as private fields and then gathered in a fixed order into the item's list. Kotlin runs property
 * initializers in declaration order, so these fields must stay above ancillariesItem, or the list
 * would be built before they are set.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.Ancillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem

class SampleTimelineAncillariesProvider : PreviewParameterProvider<TimelineItem.Ancillaries> {

    /**
     * Seat sample, paid and pre-reserved. isSelected is omitted here, so the constructor's default
     * value applies.
     */
    private val seatAncillary = Ancillary.GenericAncillary(
        title = TimelineAncillary.SEAT,
        desc = "24D",
        isPreReserved = true,
        isBookedAncillary = true,
        price = "50 EUR",
        isPaid = true
    )

    /**
     * Baggage sample passes its label through infantTitle and also carries a drawable resource, a
     * string resource and a second plain-text count next to desc.
     */
    private val baggageAncillary = Ancillary.BaggageAncillary(
        infantTitle = TimelineAncillary.LUGGAGE,
        desc = "2 x Checked baggage",
        isPreReserved = true,
        isBookedAncillary = true,
        price = "100 EUR",
        isSelected = false,
        isPaid = true,
        image = R.drawable.w,
        checkedBaggage = R.string.B2,
        rimowaBaggage = "1 x Checked baggage"
    )

    /**
     * Meal sample, booked but with isPaid false, which gives the list unpaid entries to set
     * against the paid seat and baggage.
     */
    private val mealAncillary = Ancillary.GenericAncillary(
        title = TimelineAncillary.MEAL,
        desc = "1 x Japanese meal",
        isPreReserved = true,
        isBookedAncillary = true,
        price = "75 EUR",
        isSelected = false,
        isPaid = false
    )

    /**
     * Wifi takes no desc. Each wifiName key is a label and its list holds one code per unit, so "2
     * x Free wifi" has two codes. mapOf keeps insertion order.
     */
    private val wifiAncillary = Ancillary.WifiAncillary(
        title = TimelineAncillary.WIFI,
        isPreReserved = true,
        isBookedAncillary = true,
        price = "10 EUR",
        isSelected = false,
        isPaid = true,
        wifiName = mapOf(
            "2 x Free wifi" to listOf("ABCD12345", "ABCD12345"),
            "1 x Surf wifi" to listOf("ABCD12345"),
            "1 x Stream wifi" to listOf("ABCD12345")
        )
    )

    /**
     * Unpaid entry with a desc string only, no extra resources.
     */
    private val reforestationAncillary = Ancillary.GenericAncillary(
        title = TimelineAncillary.REFORESTATION,
        desc = "2x contributions",
        isPreReserved = true,
        isBookedAncillary = true,
        price = "10 EUR",
        isSelected = false,
        isPaid = false
    )

    private val conciergeAncillary = Ancillary.GenericAncillary(
        title = TimelineAncillary.CONCIERGERIE,
        desc = "Concierge service",
        isPreReserved = true,
        isBookedAncillary = true,
        price = "200 EUR",
        isSelected = false,
        isPaid = false
    )

    /**
     * Route CDG (Paris) to AMS (Amsterdam). isExpanded and shouldAnimateDashedLine are both true,
     * and a notification with call-to-action text is attached.
     */
    private val ancillariesItem = TimelineItem.Ancillaries(
        segmentStateCode = 0,
        segmentStateDescription = "",
        departureAirportCode = "CDG",
        departureAirportName = "Paris",
        arrivalAirportCode = "AMS",
        arrivalAirportName = "Amsterdam",
        ancillaries = listOf(
            seatAncillary,
            baggageAncillary,
            mealAncillary,
            wifiAncillary,
            reforestationAncillary,
            conciergeAncillary
        ),
        isExpanded = true,
        notification = TimelineItem.Ancillaries.Notification(
            desc = "Test notification delta to with redirect link.",
            ctaText = "Go to delta website"
        ),
        shouldAnimateDashedLine = true
    )

    /**
     * One-element sequence, so each preview using this provider receives exactly this item.
     */
    override val values = sequenceOf(ancillariesItem)
}
