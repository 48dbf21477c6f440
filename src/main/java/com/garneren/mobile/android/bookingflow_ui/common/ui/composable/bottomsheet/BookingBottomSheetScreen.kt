/*
 * Describes each bottom sheet the booking flow can open. Each subclass fixes a destination route
 * string and an automation tag prefix, and may set a title string resource. Subclasses that carry
 * data hold it as constructor fields, and data classes compare by those fields.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.annotation.StringRes
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * titleResId is open and defaults to null, so a subclass that omits it has no resource title.
 */
abstract class BookingBottomSheetScreen(
    @param:StringRes open val titleResId: Int? = null,
    val destination: String,
    val automationTagPrefix: String
) {
    /**
     * Carries no payload, so a single object instance serves every use.
     */
    data object PriceSummaryBottomSheetData : BookingBottomSheetScreen(
        titleResId = R.string.price_summary_title,
        destination = "BOOKING_BOTTOM_SHEET_PRICE_SUMMARY",
        automationTagPrefix = "TAG_BOOKING_BOTTOM_SHEET_PRICE_SUMMARY"
    )

    data class DetailsBottomSheetData(
        val connectionIndex: Int? = null
    ) : BookingBottomSheetScreen(
        titleResId = R.string.booking_details_title,
        destination = "BOOKING_BOTTOM_SHEET_DETAILS",
        automationTagPrefix = "TAG_BOOKING_BOTTOM_SHEET_DETAILS"
    )

    /**
     * Leaves titleResId null, so any heading has to come from the nullable title field.
     */
    data class ReadMoreBottomSheetData(
        val title: String?,
        val description: String
    ) : BookingBottomSheetScreen(
        destination = "BOOKING_BOTTOM_SHEET_READ_MORE",
        automationTagPrefix = "TAG_BOOKING_BOTTOM_SHEET_READ_MORE"
    )

    data class UpgradeFareTicketConditionsBottomSheetData(
        val ticketConditionsUrl: String
    ) : BookingBottomSheetScreen(
        titleResId = R.string.ticket_conditions_title,
        destination = "BOOKING_UPGRADE_FARE_TICKET_CONDITIONS",
        automationTagPrefix = "TAG_BOOKING_UPGRADE_FARE_TICKET_CONDITIONS"
    )

    /**
     * Also leaves titleResId null and pairs the field being edited with the choices offered for
     * it.
     */
    data class BookingListItemSelectionBottomSheetData(
        val fieldIdentification: FieldIdentification,
        val options: List<AppChoiceItem>
    ) : BookingBottomSheetScreen(
        destination = "BOOKING_BOTTOM_SHEET_FOR_SELECTION",
        automationTagPrefix = "TAG_BOOKING_BOTTOM_SHEET_FOR_SELECTION"
    )
}
