/*
 * Sends page-view and overlay-view events for the travel documents screens through the injected
 * repository. Page views are built as PageViewProductParams and sent with sendPageViewEvent.
 * Overlays are built as OverlayParams, turned into a map with toMap, and sent under the
 * "view_overlay" name. The class holds no state besides the repository.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.scanui.model.DocumentType

class ProfileTravelDocumentsGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    /**
     * isAddition picks the add or edit page title. A null type gives an empty pageContext;
     * otherwise the type's toString is used.
     */
    fun trackAddEditPageView(isAddition: Boolean, eventTrackingScreenName: String, type: DocumentType?) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom =
                    if (isAddition) "profile_travel_documents_add" else "profile_travel_documents_edit",
                pageContext = type?.toString() ?: "",
                pageNameOld = "checklist_passenger_document",
                siteSection = eventTrackingScreenName,
            )
        )
    }

    fun trackPageView(eventTrackingScreenName: String) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_travel_documents",
                pageNameOld = "profile_travel_documents",
                siteSection = eventTrackingScreenName,
            )
        )
    }

    /**
     * Both overlay methods describe a pop-up that needs a response and offers "accept" and
     * "cancel"; only the selector name differs.
     */
    fun trackDatePickerOverlay() {
        val datePickerOverlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "profile_date_picker",
            componentType = "pop-up",
            options = listOf("accept", "cancel")
        )
        firebaseRepository.sendEvent("view_overlay", datePickerOverlayParams.toMap())
    }

    fun trackRemoveDocumentOverlay(eventTrackingScreenName: String, type: DocumentType?) {
        val removeDocumentOverlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "profile_remove_document",
            componentType = "pop-up",
            options = listOf("accept", "cancel")
        )
        firebaseRepository.sendEvent("view_overlay", removeDocumentOverlayParams.toMap())
    }
}
