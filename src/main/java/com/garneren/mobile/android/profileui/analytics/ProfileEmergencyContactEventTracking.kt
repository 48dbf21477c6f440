/*
 * Sends legacy-format "profile_action" events for the emergency contact screens through
 * IFirebaseRepository.sendEventLegacy. Each method builds a map of fixed keys: support name,
 * title, interaction type and, for buttons, place, type and value. It then appends commonParams so
 * every event carries the application name. Only trackAction forwards an optional ErrorEvent
 * alongside the map.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.profileui.analytics.constants.ProfileActionType
import com.garneren.mobile.android.profileui.analytics.constants.ProfileScreenType

/**
 * Tracking implementation for Emergency Contact profile event
 */
class ProfileEmergencyContactEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    /**
     * This map is added after each event map, so if a key clashed, this value would replace the
     * event's own.
     */
    private val commonParams: Map<String, String> = mapOf(
        "z_application" to "profile"
    )

    fun trackEditAction() {

        val trackingEvent = mapOf(
            "z_support" to "profile_emergency_contact_edit",
            "ti" to "profile_emergency_contact",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "emergency_contacts",
            "z_eventvalue" to "edit"
        )

        firebaseRepository.sendEventLegacy("profile_action", trackingEvent + commonParams)
    }

    fun trackAddAction() {

        val trackingEvent = mapOf(
            "z_support" to "profile_emergency_contact_add",
            "ti" to "profile_emergency_contact",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "emergency_contacts",
            "z_eventvalue" to "add"
        )

        firebaseRepository.sendEventLegacy("profile_action", trackingEvent + commonParams)
    }

    /**
     * Both when expressions must cover every ProfileActionType. A new type will not compile until
     * it is given a support name and an event value; for example, SaveAction gives
     * "profile_emergency_contact_save" and "save".
     */
    fun trackAction(actionType: ProfileActionType, event: ErrorEvent?) {

        val actionValue = when (actionType) {
            ProfileActionType.SaveAction -> "profile_emergency_contact_save"
            ProfileActionType.DeleteAction -> "profile_emergency_contact_delete"
        }

        val z_eventvalue = when (actionType) {
            ProfileActionType.SaveAction -> "save"
            ProfileActionType.DeleteAction -> "delete"
        }

        val trackingEvent = mapOf(
            "z_support" to actionValue,
            "ti" to "profile_emergency_contact",
            "dl" to "button",
            "z_eventplace" to "profile",
            "z_eventtype" to "emergency_contacts",
            "z_eventvalue" to z_eventvalue
        )

        // The error event is passed through as received, null included.
        firebaseRepository.sendEventLegacy("profile_action", trackingEvent + commonParams, event)
    }

    /**
     * Screen views use "screenview" instead of "button" and leave out the place, type and value
     * keys that button actions send.
     */
    fun trackScreenView(screenType: ProfileScreenType) {

        val pageName = when (screenType) {
            ProfileScreenType.ListScreen -> "profile_emergency_contact"
            ProfileScreenType.EditionScreen -> "profile_emergency_form"
        }

        val trackingEvent = mapOf(
            "z_support" to pageName,
            "ti" to "profile_emergency_contact",
            "dl" to "screenview"
        )

        firebaseRepository.sendEventLegacy("profile_action", trackingEvent + commonParams)
    }



}
