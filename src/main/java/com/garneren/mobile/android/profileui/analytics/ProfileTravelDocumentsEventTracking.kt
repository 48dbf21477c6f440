/*
 * Builds and sends "profile_action" analytics events for the travel documents screens through the
 * repository's legacy sender. Each method builds a flat key/value map, adds the shared
 * commonParams entry, and sends it in one call. Document-specific labels come from the param use
 * case, which turns a TravelDocType into the names used in the keys. The three document methods
 * take a nullable type and send nothing when it is null. No state changes after construction, so
 * the methods can be called in any order.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.profileui.analytics.constants.ProfileActionType
import com.garneren.mobile.android.profileui.analytics.usecase.ProfileTravelDocumentsEventParamUseCase
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType

class ProfileTravelDocumentsEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val profileTravelDocumentsEventParamUseCase: ProfileTravelDocumentsEventParamUseCase
) {
    /**
     * Appended to every event map with +. Its only key is absent from each method's own map, so no
     * entry is replaced.
     */
    private val commonParams = mapOf("z_application" to "profile")

    /**
     * A fixed event for the add button; nothing depends on input.
     */
    fun trackAddDocumentClick() {
        firebaseRepository.sendEventLegacy(
            eventName = "profile_action",
            params = mapOf(
                "z_support" to "profile_travel_documents_add",
                "ti" to "profile_travel_documents",
                "dl" to "button",
                "z_eventplace" to "profile_travel_documents",
                "z_eventtype" to "travel_document",
                "z_eventvalue" to "add_travel_document"
            ) + commonParams
        )
    }

    /**
     * Save and delete share one event. actionType picks the support suffix, the dl label and the
     * value through three parallel when branches, and event is passed on as errorEvent. For
     * SaveAction with a profile name P, the support key is "P_save", dl is "button" and the value
     * is "save".
     */
    fun trackSaveOrDeleteAction(actionType: ProfileActionType, type: TravelDocType?, event: ErrorEvent?) {
        type?.let {
            // Two names are derived: the profile name fills z_support and ti, and the analytics
            // name fills z_eventtype.
            val profileTravelDocumentType = profileTravelDocumentsEventParamUseCase.toProfileAnalyticsName(it)
            val travelDocumentType = profileTravelDocumentsEventParamUseCase.toAnalyticsName(it)
            firebaseRepository.sendEventLegacy(
                eventName = "profile_action",
                params = mapOf(
                    "z_support" to when (actionType) {
                        ProfileActionType.SaveAction -> "${profileTravelDocumentType}_save"
                        ProfileActionType.DeleteAction -> "${profileTravelDocumentType}_delete"
                    },
                    "ti" to profileTravelDocumentType,
                    "dl" to when (actionType) {
                        ProfileActionType.SaveAction -> "button"
                        ProfileActionType.DeleteAction -> "delete_button"
                    },
                    "z_eventplace" to "profile_travel_documents",
                    "z_eventtype" to travelDocumentType,
                    "z_eventvalue" to when (actionType) {
                        ProfileActionType.SaveAction -> "save"
                        ProfileActionType.DeleteAction -> "delete"
                    }
                ) + commonParams,
                errorEvent = event
            )
        }
    }

    fun trackScanAction(type: TravelDocType?) {
        type?.let {
            val travelDocumentType = profileTravelDocumentsEventParamUseCase.toProfileAnalyticsName(it)
            // The analytics name also builds the value: for a name N, z_eventvalue is "scan_N".
            val travelDocumentEvent = profileTravelDocumentsEventParamUseCase.toAnalyticsName(it)
            firebaseRepository.sendEventLegacy(
                eventName = "profile_action",
                params = mapOf(
                    "z_support" to "${travelDocumentType}_scan",
                    "ti" to travelDocumentType,
                    "dl" to "button",
                    "z_eventplace" to "profile_travel_documents",
                    "z_eventtype" to travelDocumentEvent,
                    "z_eventvalue" to "scan_$travelDocumentEvent"
                ) + commonParams
            )
        }
    }

    /**
     * Only support, ti and dl are sent here, with the support key ending in "_form".
     */
    fun trackFormAction(type: TravelDocType?) {
        type?.let {
            val travelDocumentType = profileTravelDocumentsEventParamUseCase.toProfileAnalyticsName(it)
            firebaseRepository.sendEventLegacy(
                eventName = "profile_action",
                params = mapOf(
                    "z_support" to "${travelDocumentType}_form",
                    "ti" to travelDocumentType,
                    "dl" to "button",
                ) + commonParams
            )
        }
    }

    /**
     * Takes no document type, so it always sends, with dl set to "screenview" instead of a button
     * label.
     */
    fun trackScreenView() {
        firebaseRepository.sendEventLegacy(
            eventName = "profile_action",
            params =
                mapOf(
                    "z_support" to "profile_travel_documents",
                    "ti" to "profile_travel_documents",
                    "dl" to "screenview"
                ) + commonParams
        )
    }
}
