/*
 * Records two pop-ups, the date picker and the companion removal prompt, each as a "view_overlay"
 * GTM event whose parameters come from OverlayParams.toMap(). Both declare a required response
 * with accept and cancel options and differ only in componentSelectorName.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams

/**
 * GTM-specific event tracking for travel companion (overlays)
 */
class ProfileTravelCompanionGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * No state is kept, so each call sends exactly one overlay event.
     */
    fun trackDatePickerOverlay() {
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "profile_date_picker",
            componentType = "pop-up",
            options = listOf("accept", "cancel")
        )

        firebaseRepository.sendGTMEvent("view_overlay", overlayParams.toMap())
    }

    fun trackRemoveCompanionOverlay() {
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "profile_remove_companion",
            componentType = "pop-up",
            options = listOf("accept", "cancel")
        )

        firebaseRepository.sendGTMEvent("view_overlay", overlayParams.toMap())
    }
}
