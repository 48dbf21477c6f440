/*
 * Builds analytics events for the document scan flow and hands each one to the firebase
 * repository's sendEvent as an event name plus a parameter map. Four methods send one shared
 * feature event. Its parameters are the action type, the document type's analytics name and the
 * provider, plus market, issuing country, reason or duration depending on the method. The other
 * methods send a per-screen "<screenName>_action" event. Their keys are built by string templates
 * from the caller's screen name and document type. The class keeps no state between calls, and
 * callers measure and pass any duration themselves.
 */
package com.garneren.mobile.android.scanui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.scanui.model.ScanScreenName

class ScanEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val contextRepository: IContextRepository
) {
    /**
     * Used as the event name for trackStart, trackCancel, trackSuccess and trackError, so those
     * four events are told apart only by their actiontype parameter.
     */
    private val featureName = "scan_feature"
    /**
     * Sent unchanged as the provider parameter on each of those four events.
     */
    private val providerName = "belritra"

    /**
     * Reads market from the context repository at call time, so the event reports whatever market
     * is set when the scan starts.
     */
    fun trackStart(documentType: DocumentType) {
        firebaseRepository.sendEvent(
            eventName = featureName,
            params = mapOf(
                "actiontype" to "start",
                "event_label" to documentType.analyticsName,
                "market" to contextRepository.market,
                "provider" to providerName
            )
        )
    }

    /**
     * The duration goes into the map as a Long, so this map mixes String and Long values; its unit
     * is whatever the caller measured.
     */
    fun trackCancel(documentType: DocumentType, duration: Long) {
        firebaseRepository.sendEvent(
            eventName = featureName,
            params = mapOf(
                "actiontype" to "cancel",
                "event_label" to documentType.analyticsName,
                "market" to contextRepository.market,
                "duration" to duration,
                "provider" to providerName
            )
        )
    }

    /**
     * Sends the issuing country and the elapsed duration next to the shared actiontype,
     * event_label and provider keys.
     */
    fun trackSuccess(documentType: DocumentType, issuingCountry: String, duration: Long) {
        firebaseRepository.sendEvent(
            eventName = featureName,
            params = mapOf(
                "actiontype" to "success",
                "event_label" to documentType.analyticsName,
                "issuing_country" to issuingCountry,
                "duration" to duration,
                "provider" to providerName
            )
        )
    }

    /**
     * The reason text is forwarded verbatim as a parameter value.
     */
    fun trackError(documentType: DocumentType, reason: String, duration: Long) {
        firebaseRepository.sendEvent(
            eventName = featureName,
            params = mapOf(
                "actiontype" to "error",
                "event_label" to documentType.analyticsName,
                "reason" to reason,
                "duration" to duration,
                "provider" to providerName
            )
        )
    }

    /**
     * Builds a mutable map so the check-in flow can add z_flow_name; screenName "home" and
     * documentType "passport" give z_support and ti both equal to "home_scan_passport", sent under
     * event name "home_action".
     */
    fun trackScanScreenView(screenName: String, documentType: String) {
        val trackingMap = mutableMapOf(
            "z_support" to "${screenName}_scan_${documentType}",
            "ti" to "${screenName}_scan_${documentType}",
            "dl" to "screenview",
            "z_application" to screenName
        )
        // Only an exact, case-sensitive match with the check-in screen name adds z_flow_name here,
        // whereas ScanGTMEventUseCase compares the same name ignoring case.
        if (screenName == ScanScreenName.CHECKIN.analyticsScreenName) {
            trackingMap["z_flow_name"] = screenName
        }
        firebaseRepository.sendEvent(
            "${screenName}_action",
            trackingMap
        )
    }

    /**
     * Here ti omits the screen name and reads "scan_<documentType>_ready", while z_support keeps
     * the "<screenName>_" prefix and the "_ready" suffix.
     */
    fun trackReadyScreenView(screenName: String, documentType: String) {
        val trackingMap = mutableMapOf(
            "z_support" to "${screenName}_scan_${documentType}_ready",
            "ti" to "scan_${documentType}_ready",
            "dl" to "screenview",
            "z_application" to screenName
        )
        if (screenName == ScanScreenName.CHECKIN.analyticsScreenName) {
            trackingMap["z_flow_name"] = screenName
        }
        firebaseRepository.sendEvent("${screenName}_action", trackingMap)
    }

    /**
     * Edit screen keys drop the "scan" segment: screenName "home" and documentType "passport"
     * yield "home_passport_edit" for both z_support and ti.
     */
    fun trackEditScreenView(screenName: String, documentType: String) {
        val trackingMap = mutableMapOf(
            "z_support" to "${screenName}_${documentType}_edit",
            "ti" to "${screenName}_${documentType}_edit",
            "dl" to "screenview",
            "z_application" to screenName
        )
        if (screenName == ScanScreenName.CHECKIN.analyticsScreenName) {
            trackingMap["z_flow_name"] = screenName
        }
        firebaseRepository.sendEvent("${screenName}_action", trackingMap)
    }

    /**
     * Always sets z_flow_name, whatever the screen; hasError = true adds z_error_severity "error",
     * so one method covers both clean and failed completions.
     */
    fun trackScanCompletion(screenName: String, documentType: String, hasError: Boolean = false) {
        val trackingMap = mutableMapOf(
            "z_support" to "${screenName}_${documentType}_scan_completion",
            "ti" to "${screenName}_${documentType}_scan_completion",
            "dl" to "screenview",
            "z_application" to screenName,
            "z_flow_name" to screenName
        )
        if (hasError) {
            trackingMap["z_error_severity"] = "error"
        }
        firebaseRepository.sendEvent("${screenName}_action", trackingMap)
    }

    /**
     * Uses dl "error" instead of "screenview" or "button" and fills every z_event* key plus both
     * z_error_* keys; errorMsg is sent unchanged as the error description.
     */
    fun trackScanError(screenName: String, documentType: String, errorMsg: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_${documentType}_scan_error",
                "ti" to "${screenName}_${documentType}_scan_error",
                "dl" to "error",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "pax_$documentType",
                "z_eventtype" to "error",
                "z_eventvalue" to "error",
                "z_error_description" to errorMsg,
                "z_error_severity" to "error"
            )
        )
    }

    /**
     * Shares ti with trackScanCompletion's screen view; only z_support and z_eventvalue set this
     * event apart from trackScanConfirm.
     */
    fun trackScanEdit(screenName: String, documentType: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_${documentType}_scan_edit",
                "ti" to "${screenName}_${documentType}_scan_completion",
                "dl" to "button",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "pax_$documentType",
                "z_eventtype" to "document_details",
                "z_eventvalue" to "edit"
            )
        )
    }

    fun trackScanConfirm(screenName: String, documentType: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_${documentType}_scan_confirm",
                "ti" to "${screenName}_${documentType}_scan_completion",
                "dl" to "button",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "pax_$documentType",
                "z_eventtype" to "document_details",
                "z_eventvalue" to "scan_confirmation"
            )
        )
    }

    /**
     * This ti has no screen name prefix: documentType "passport" gives "passport_scan_completion".
     */
    fun trackScanSave(screenName: String, documentType: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_${documentType}_scan_save",
                "ti" to "${documentType}_scan_completion",
                "dl" to "button",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "pax_$documentType",
                "z_eventtype" to "document_details",
                "z_eventvalue" to "save"
            )
        )
    }

    /**
     * The + appends "_information" to the template, so screenName "home" and documentType
     * "passport" give z_support "home_scan_passport_information" while ti stays
     * "home_scan_passport", the same ti trackScanScreenView sends.
     */
    fun trackHelp(screenName: String, documentType: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_scan_$documentType" + "_information",
                "ti" to "${screenName}_scan_$documentType",
                "dl" to "button",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "scan_$documentType",
                "z_eventtype" to "information",
                "z_eventvalue" to "help"
            )
        )
    }

    /**
     * Shares ti "<screenName>_<documentType>_edit" with trackEditScreenView.
     */
    fun trackEditConfirmation(screenName: String, documentType: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_${documentType}_edit_confirm",
                "ti" to "${screenName}_${documentType}_edit",
                "dl" to "button",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "pax_$documentType",
                "z_eventtype" to "document_details",
                "z_eventvalue" to "edit_confirmation"
            )
        )
    }

    /**
     * Like the screen views, adds z_flow_name only for the check-in screen name; its ti keeps the
     * "<screenName>_" prefix that trackReadyScreenView's ti lacks.
     */
    fun trackReadyContinue(screenName: String, documentType: String) {
        val trackingMap = mutableMapOf(
            "z_support" to "${screenName}_scan_${documentType}_ready_continue",
            "ti" to "${screenName}_scan_${documentType}_ready",
            "dl" to "button",
            "z_application" to screenName,
            "z_eventplace" to "scan_$documentType",
            "z_eventtype" to "ready",
            "z_eventvalue" to "continue"
        )
        if (screenName == ScanScreenName.CHECKIN.analyticsScreenName) {
            trackingMap["z_flow_name"] = screenName
        }
        firebaseRepository.sendEvent(
            "${screenName}_action",
            trackingMap
        )
    }

    /**
     * Shares ti with trackScanScreenView and always carries z_flow_name.
     */
    fun trackAddManually(screenName: String, documentType: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_scan_${documentType}_add_manually",
                "ti" to "${screenName}_scan_$documentType",
                "dl" to "button",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "scan_$documentType",
                "z_eventtype" to "scan",
                "z_eventvalue" to "add_manually"
            )
        )
    }

    /**
     * The caller's label becomes z_eventvalue and so records which exit was taken; ti matches the
     * one trackScanError sends.
     */
    fun trackErrorExit(screenName: String, documentType: String, label: String) {
        firebaseRepository.sendEvent(
            "${screenName}_action",
            mapOf(
                "z_support" to "${screenName}_${documentType}_scan_error_exit",
                "ti" to "${screenName}_${documentType}_scan_error",
                "dl" to "button",
                "z_application" to screenName,
                "z_flow_name" to screenName,
                "z_eventplace" to "pax_$documentType",
                "z_eventtype" to "exit",
                "z_eventvalue" to label
            )
        )
    }
}
