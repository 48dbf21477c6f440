/*
 * Builds and sends checklist analytics events through the Firebase repository's GTM call, always
 * under the one checklist action event name. Each public method fills a fresh parameter map with
 * the keys z_support, ti and dl, and most also add z_eventplace, z_eventtype and z_eventvalue.
 * Values come either from fixed constants or from ChecklistEventParamUseCase lookups keyed by a
 * screen name or document type string. The shared commonParams map is merged in last in every
 * method, just before sending. No state changes between calls, so methods can be called in any
 * order and each call sends exactly one event.
 */
package com.tornetec.android.totoro.clearance.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.clearance.analytics.constants.ChecklistEventConstants
import com.tornetec.android.totoro.clearance.analytics.usecase.ChecklistEventParamUseCase

/**
 * Handles checklist-specific GTM analytics events
 */
class ChecklistEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val useCase: ChecklistEventParamUseCase
) {

    /**
     * Common params used across all checklist events.
     */
    private val commonParams = mapOf(
        "z_application" to ChecklistEventConstants.Common.Z_APPLICATION,
        "z_flow_name" to ChecklistEventConstants.Common.Z_FLOW_NAME_CHECKLIST
    )

    /**
     * Track generic screen view events
     */
    fun trackScreenView(screenName: String, customParams: Map<String, Any>? = null) {
        // The raw screen name goes into z_support, while ti is whatever the use case maps that
        // same name to, so the two can differ for one screen.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to screenName,
            "ti" to useCase.mapScreenNameToPassenger(screenName),
            "dl" to ChecklistEventConstants.TagNameValues.SCREEN_VIEW
        )

        // Custom entries are merged after the base keys, so a caller can replace z_support, ti or
        // dl; for example, passing "dl" to "tile" sends "tile" instead of "screenview".
        customParams?.let { eventParams.putAll(it) }
        // Common params go in last, so any z_application or z_flow_name in customParams is
        // overwritten and both always reach GTM as "checklist".
        eventParams.putAll(commonParams)

        // Screen views use the same action event name as the click events and are told apart only
        // by the dl value.
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track passenger select/start button click events
     */
    fun trackPassengerSelect() {
        // Every value here is a constant, so each call sends an identical payload, with
        // z_eventplace set to the same hub screen name as ti.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_SELECT,
            "ti" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_HUB,
            "dl" to ChecklistEventConstants.TagNameValues.TILE,
            "z_eventplace" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_HUB,
            "z_eventtype" to ChecklistEventConstants.EventTypeValues.PASSENGER,
            "z_eventvalue" to ChecklistEventConstants.EventValueValues.PASSENGER_SELECTION
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track add document button clicks in checklist
     */
    fun trackChecklistEdit(docType: String) {
        // Three separate use case lookups turn one docType into the z_support, z_eventtype and
        // z_eventvalue values; the screen, tag and place stay fixed to the checklist button.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to useCase.getPassengerAddEventName(docType),
            "ti" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_CHECKLIST,
            "dl" to ChecklistEventConstants.TagNameValues.BUTTON,
            "z_eventplace" to ChecklistEventConstants.Common.Z_EVENTPLACE_CHECKLIST,
            "z_eventtype" to useCase.getDocumentTypeName(docType),
            "z_eventvalue" to useCase.getAddEventName(docType)
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track edit document button click in checklist
     */
    fun trackChecklistEditDocument(documentType: String) {
        // Unlike the add event, z_support is a fixed edit screen name here, and only the type and
        // value depend on documentType.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_CHECKLIST_EDIT,
            "ti" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_CHECKLIST,
            "dl" to ChecklistEventConstants.TagNameValues.BUTTON,
            "z_eventplace" to ChecklistEventConstants.Common.Z_EVENTPLACE_CHECKLIST,
            "z_eventtype" to useCase.getDocumentTypeName(documentType),
            "z_eventvalue" to useCase.getEditEventName(documentType)
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track remove document button click in checklist
     */
    fun trackChecklistRemove(documentType: String) {
        // Built the same way as the edit event, with the remove screen name and the use case's
        // remove event name in their place.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_CHECKLIST_REMOVE,
            "ti" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_CHECKLIST,
            "dl" to ChecklistEventConstants.TagNameValues.BUTTON,
            "z_eventplace" to ChecklistEventConstants.Common.Z_EVENTPLACE_CHECKLIST,
            "z_eventtype" to useCase.getDocumentTypeName(documentType),
            "z_eventvalue" to useCase.getRemoveEventName(documentType)
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track edit confirmation in passenger screens
     */
    fun trackEditConfirmation(documentType: String) {
        // The only method where both ti and z_eventplace are looked up from the document type
        // rather than fixed, so the reported screen follows the document being confirmed.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to useCase.getEditConfirmationEventName(documentType),
            "ti" to useCase.getPassengerScreenName(documentType),
            "dl" to ChecklistEventConstants.TagNameValues.BUTTON,
            "z_eventplace" to useCase.getChecklistScreenName(documentType),
            "z_eventtype" to ChecklistEventConstants.EventTypeValues.EDIT_MANUALLY,
            "z_eventvalue" to ChecklistEventConstants.EventValueValues.EDIT_CONFIRMATION
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track document confirmation in select documents screen
     */
    fun trackSelectConfirmDocument(documentType: String) {
        // Differs from the new document event only in z_support and z_eventvalue; both report the
        // document screen and the looked-up document type.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to ChecklistEventConstants.ScreenName.CHECKLIST_SELECT_DOCUMENT_CONFIRM,
            "ti" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_DOCUMENT,
            "dl" to ChecklistEventConstants.TagNameValues.BUTTON,
            "z_eventplace" to ChecklistEventConstants.Common.Z_EVENTPLACE_DOCUMENT,
            "z_eventtype" to useCase.getDocumentTypeName(documentType),
            "z_eventvalue" to ChecklistEventConstants.EventValueValues.DOCUMENT_CONFIRM
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track new document selection in select documents screen
     */
    fun trackSelectNewDocument(documentType: String) {
        // Same screen, tag and place as the confirm event, with the new document screen name and
        // value.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to ChecklistEventConstants.ScreenName.CHECKLIST_SELECT_DOCUMENT_NEW,
            "ti" to ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_DOCUMENT,
            "dl" to ChecklistEventConstants.TagNameValues.BUTTON,
            "z_eventplace" to ChecklistEventConstants.Common.Z_EVENTPLACE_DOCUMENT,
            "z_eventtype" to useCase.getDocumentTypeName(documentType),
            "z_eventvalue" to ChecklistEventConstants.EventValueValues.NEW_DOCUMENT
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }

    /**
     * Track add manually button click in checklist scan screen
     */
    fun trackAddManually() {
        // The ti value comes from ChecklistTiValues rather than ScreenName, and no input is
        // needed, so each call sends the same scan event.
        val eventParams = mutableMapOf<String, Any?>(
            "z_support" to ChecklistEventConstants.ScreenName.CHECKLIST_SCAN_ADD_MANUALLY,
            "ti" to ChecklistEventConstants.ChecklistTiValues.CHECKLIST_SCAN_DOCUMENT,
            "dl" to ChecklistEventConstants.TagNameValues.BUTTON,
            "z_eventplace" to ChecklistEventConstants.Common.Z_EVENTPLACE_SCAN,
            "z_eventtype" to ChecklistEventConstants.EventTypeValues.SCAN,
            "z_eventvalue" to ChecklistEventConstants.EventValueValues.ADD_MANUALLY
        )
        eventParams.putAll(commonParams)
        firebaseRepository.sendGTMEvent(
            ChecklistEventConstants.Common.EVENT_NAME_CHECKLIST_ACTION,
            eventParams
        )
    }
}
