package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.scanui.model.DocumentType

internal class ProfileTravelDocumentsGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    /**
     * pageType is the type's toString() when a type is given and an empty string when it is null.
     * The caller's screen name goes into contentLanguage.
     */
    fun trackAddEditPageView(isAddition: Boolean, eventTrackingScreenName: String, type: DocumentType?) {
        firebaseRepository.sendPageView(
            PageViewProductParams(
                pageTitle =
                    if (isAddition) "profile_travel_documents_add" else "profile_travel_documents_edit",
                pageType = type?.toString() ?: "",
                pageSubCategory1 = "checklist_passenger_document",
                contentLanguage = eventTrackingScreenName,
            )
        )
    }

    /**
     * The list page view sets no pageType. The caller's screen name goes into contentLanguage.
     */
    fun trackPageView(eventTrackingScreenName: String) {
        firebaseRepository.sendPageView(
            PageViewProductParams(
                pageTitle = "profile_travel_documents",
                pageSubCategory1 = "profile_travel_documents",
                contentLanguage = eventTrackingScreenName,
            )
        )
    }

    fun trackDatePickerOverlay() {
        val datePickerOverlayParams = OverlayParams(
            isOverlay = true,
            overlayName = "profile_date_picker",
            overlayType = "pop-up",
            mappingEvents = listOf("accept", "cancel")
        )
        // Overlay views go through sendEvent rather than sendEventLegacy, so the params object is
        // flattened with toMap().
        firebaseRepository.sendEvent("view_overlay", datePickerOverlayParams.toMap())
    }

    /**
     * The pop-up has the same shape as the date picker overlay. Only overlayName differs.
     */
    fun trackRemoveDocumentOverlay(eventTrackingScreenName: String, type: DocumentType?) {
        val removeDocumentOverlayParams = OverlayParams(
            isOverlay = true,
            overlayName = "profile_remove_document",
            overlayType = "pop-up",
            mappingEvents = listOf("accept", "cancel")
        )
        firebaseRepository.sendEvent("view_overlay", removeDocumentOverlayParams.toMap())
    }
}
