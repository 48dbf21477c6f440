/*
 * Reports travel-companion screens and actions in two ways. Custom "profile_action" events are
 * built as string maps and sent through sendEvent with defaultParams appended last. Page views are
 * built as PageViewProductParams and sent through sendPageViewEvent. Screen and action enums
 * become strings through exhaustive when expressions, the save and delete event forwards the
 * caller's optional ErrorEvent, and no state changes between calls, so the methods may run in any
 * order.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.profileui.analytics.constants.ProfileActionType
import com.garneren.mobile.android.profileui.analytics.constants.ProfileScreenType

class ProfileTravelCompanionEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    private val defaultParams = mapOf("z_application" to "profile")

    fun trackTravelCompanionScreenView(screenType: ProfileScreenType) {
        // This when is an expression with no else branch, so a new ProfileScreenType value stops
        // compilation here until it is mapped. Both screens still report the same ti.
        val support = when(screenType) {
            ProfileScreenType.ListScreen -> "profile_travel_companion"
            ProfileScreenType.EditionScreen -> "profile_travel_companion_form"
        }

        val params = mapOf(
            "z_support" to support,
            "ti" to "profile_travel_companion",
            "dl" to "screenview",
        ) + defaultParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackTravelCompanionEdit() {
        val params = mapOf(
            "z_support" to "profile_travel_companion_edit",
            "ti" to "profile_travel_companion",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "travel_companions",
            "z_eventvalue" to "edit"
        ) + defaultParams

        firebaseRepository.sendEvent("profile_action", params)
    }

    fun trackTravelCompanionSaveOrDelete(
        actionType: ProfileActionType,
        errorEvent: ErrorEvent?
    ) {
        // Two parallel whens over the same action: SaveAction gives
        // "profile_travel_companion_save" and "save", and DeleteAction gives
        // "profile_travel_companion_delete" and "delete". A new action type must be added to both.
        val support = when (actionType) {
            ProfileActionType.SaveAction -> "profile_travel_companion_save"
            ProfileActionType.DeleteAction -> "profile_travel_companion_delete"
        }
        val eventValue = when (actionType) {
            ProfileActionType.SaveAction -> "save"
            ProfileActionType.DeleteAction -> "delete"
        }

        val params = mapOf(
            "z_support" to support,
            "ti" to "profile_travel_companion",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "travel_companions",
            "z_eventvalue" to eventValue
        ) + defaultParams

        // errorEvent is forwarded unchanged and may be null.
        firebaseRepository.sendEvent("profile_action", params, errorEvent)
    }

    fun trackTravelCompanionOverviewPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_travel_companion_overview",
            pageTitleCustom = "profile_travel_companion",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    /**
     * The edit and add page views share one title and site section and are told apart only by
     * pageNameOld.
     */
    fun trackTravelCompanionEditPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_travel_companion_edit",
            pageTitleCustom = "profile_travel_companion",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackTravelCompanionAddPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_travel_companion_add",
            pageTitleCustom = "profile_travel_companion",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    /**
     * Unlike the save and delete event, this one passes no ErrorEvent.
     */
    fun trackTravelCompanionAdd() {
        val params = mapOf(
            "z_support" to "profile_travel_companion_add",
            "ti" to "profile_travel_companion",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "travel_companions",
            "z_eventvalue" to "add"
        ) + defaultParams

        firebaseRepository.sendEvent("profile_action", params)
    }
}
