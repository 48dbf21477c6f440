/*
 * Reports that a value-set bottom sheet was shown by sending a "view_overlay" event. Its selector
 * name is the value set passed in, and its options are "close" and "cta".
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams

class ProfileValueSetGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    fun trackValueSetOverlay(valueSetName: String) {
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = valueSetName,
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )

        firebaseRepository.sendEvent("view_overlay", overlayParams.toMap())
    }
}
