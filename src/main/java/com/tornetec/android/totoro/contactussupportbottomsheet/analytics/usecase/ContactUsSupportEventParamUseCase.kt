/*
 * Maps the Contact Us bottom sheet's entry-point enums and a reservation's flags to fixed
 * analytics strings. Each method is a stateless, exhaustive when, so adding an enum constant
 * forces a new branch here. entryPointScreenName delegates to reservationCategory for the trip
 * case.
 */
package com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType

class ContactUsSupportEventParamUseCase {

    fun selectionEntryPointValue(contactUsBottomSheetSelectionEntryPointScreenType: ContactUsBottomSheetSelectionEntryPointScreenType) : String {
        return when (contactUsBottomSheetSelectionEntryPointScreenType) {
            ContactUsBottomSheetSelectionEntryPointScreenType.CONTACT_US -> "contact_us"
            ContactUsBottomSheetSelectionEntryPointScreenType.FEEDBACK -> "app_feedback"
        }
    }

    fun entryPointTriple(contactUsBottomSheetEntryScreenType: ContactUsBottomSheetEntryPointScreenType): Triple<String, String, String> {
        return when (contactUsBottomSheetEntryScreenType) {
            // Both entry points share "right" and an empty middle element; only the third element
            // differs.
            ContactUsBottomSheetEntryPointScreenType.HOME_PAGE -> Triple("right", "", "homepage")
            ContactUsBottomSheetEntryPointScreenType.TRIP_DETAILS -> Triple("right", "", "trip")
        }
    }

    fun selectionEntryPointAnalytics(contactUsBottomSheetSelectionEntryPointScreenType: ContactUsBottomSheetSelectionEntryPointScreenType) : String {
        return when (contactUsBottomSheetSelectionEntryPointScreenType) {
            ContactUsBottomSheetSelectionEntryPointScreenType.CONTACT_US -> "contact_feedback"
            ContactUsBottomSheetSelectionEntryPointScreenType.FEEDBACK -> "contact_app_feedback"
        }
    }

    fun entryPointScreenName(contactUsBottomSheetEntryScreenType: ContactUsBottomSheetEntryPointScreenType, reservation: Reservation?): String {
        return when (contactUsBottomSheetEntryScreenType) {
            ContactUsBottomSheetEntryPointScreenType.HOME_PAGE -> "homepage_homepage"
            // With a reservation the category is appended, so a pinned, non-eligible, non-hidden
            // one gives "trip_kids_solo". With null, let yields null and the string template
            // renders "trip_null".
            ContactUsBottomSheetEntryPointScreenType.TRIP_DETAILS -> "trip_${reservation?.let {
                reservationCategory(it)
            }}"
        }
    }

    fun reservationCategory(reservation: Reservation): String {
        // Branches are checked in order, so overlapping flags resolve to the first true one:
        // eligible and hidden gives "time_to_think", and no flags set gives "current".
        return when {
            reservation.eligible -> "time_to_think"
            reservation.pinned -> "kids_solo"
            reservation.hidden -> "past"
            else -> "current"
        }
    }
}
