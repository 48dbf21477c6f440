package com.tornetec.android.totoro.contactussupportbottomsheet.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType

/**
 * Contains all contact us support events
 *
 * @property firebaseRepository firebase repository implementation
 * @property contactUsSupportEventParamUseCase event param use case implementation
 */
class ContactUsSupportEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val contactUsSupportEventParamUseCase: ContactUsSupportEventParamUseCase
) {

    /**
     * All three trackers send this same event name and are told apart by "dl": "icon", "button" or
     * "screenview".
     */
    private val eventName = "contact_action"

    /**
     * Track entry point
     *
     * @param contactUsBottomSheetEntryScreenType the screen that contains the contact entry
     * @param reservation the reservation if displayed on ulc (if home page this parameter is equals to null)
     */
    fun trackIconEntry(contactUsBottomSheetEntryScreenType: ContactUsBottomSheetEntryPointScreenType, reservation: Reservation? = null) {

        val entryParam = contactUsSupportEventParamUseCase.entryPointScreenName(contactUsBottomSheetEntryScreenType, reservation)

        // Destructuring is positional, so the use case must return group, flow name and
        // application name in that order.
        val (entryGroupParam, flowNameParam, applicationNameParam) = contactUsSupportEventParamUseCase.entryPointTriple(contactUsBottomSheetEntryScreenType)

        // An empty flow name leaves the z_flow_name key out entirely rather than sending an empty
        // value.
        val flowNameMap = if (flowNameParam.isNotEmpty()) mapOf("z_flow_name" to flowNameParam) else mapOf()
        // Only HOME_PAGE gets the fixed "homepage" place. Every other screen reuses entryParam, so
        // "ti" and "z_eventplace" are equal there.
        val eventPlaceParam = if (contactUsBottomSheetEntryScreenType == ContactUsBottomSheetEntryPointScreenType.HOME_PAGE) "homepage" else entryParam


        // Adding a map produces a new read-only map. With an entryGroupParam of "trip",
        // z_eventvalue is "contact_trip_icon".
        val eventParameters = mutableMapOf(
            "z_support" to "contact_feedback_icon",
            "ti" to entryParam,
            "dl" to "icon",
            "z_application" to applicationNameParam,
            "z_eventplace" to eventPlaceParam,
            "z_eventtype" to "contact_feedback",
            "z_eventvalue" to "contact_${entryGroupParam}_icon"
        ) + flowNameMap

        firebaseRepository.sendEvent(eventName = eventName, params = eventParameters)

    }

    /**
     * Track contact selection
     *
     * @param contactUsBottomSheetSelectionEntryPointScreenType - contact method selected by the user
     * @param contactUsBottomSheetEntryScreenType - screen containing the contact entry
     * @param reservation - reservation if displayed on ulc (if home page this parameter is equals to null)
     */
    fun trackButtonSelection(contactUsBottomSheetSelectionEntryPointScreenType: ContactUsBottomSheetSelectionEntryPointScreenType, contactUsBottomSheetEntryScreenType: ContactUsBottomSheetEntryPointScreenType, reservation: Reservation? = null) {

        val entryParam = contactUsSupportEventParamUseCase.selectionEntryPointValue(contactUsBottomSheetSelectionEntryPointScreenType)

        // The entry screen is sent as z_referrer here, not as ti as in trackIconEntry.
        val referrerParam = contactUsSupportEventParamUseCase.entryPointScreenName(contactUsBottomSheetEntryScreenType, reservation)

        val eventParameters = mutableMapOf(
            "z_support" to "contact_feedback_${entryParam}",
            "ti" to "contact_feedback",
            "dl" to "button",
            "z_application" to "contact",
            "z_eventplace" to "contact_feedback",
            "z_eventtype" to "bottom_page",
            "z_eventvalue" to entryParam,
            "z_referrer" to referrerParam
        )

        firebaseRepository.sendEvent(eventName = eventName, params = eventParameters)
    }


    /**
     * Track screen view of the contact bottom sheets
     *
     * @param contactUsBottomSheetSelectionEntryPointScreenType - contact method selected by the user
     * @param contactUsBottomSheetEntryScreenType - screen containing the contact entry
     * @param reservation - reservation if displayed on ulc (if home page this parameter is equals to null)
     */
    fun trackScreenView(contactUsBottomSheetSelectionEntryPointScreenType: ContactUsBottomSheetSelectionEntryPointScreenType, contactUsBottomSheetEntryScreenType: ContactUsBottomSheetEntryPointScreenType, reservation: Reservation? = null) {

        val entryParam = contactUsSupportEventParamUseCase.selectionEntryPointAnalytics(contactUsBottomSheetSelectionEntryPointScreenType)

        val referrerParam = contactUsSupportEventParamUseCase.entryPointScreenName(contactUsBottomSheetEntryScreenType, reservation)

        // Screen views send the same value as both z_support and ti, and carry no event place,
        // type or value keys.
        val eventParameters = mutableMapOf(
            "z_support" to entryParam,
            "ti" to entryParam,
            "dl" to "screenview",
            "z_application" to "contact",
            "z_referrer" to referrerParam
        )


        firebaseRepository.sendEvent(eventName = eventName, params = eventParameters)
    }

}
