/*
 * Reports one view of the card bottom sheet. The method builds an OverlayParams from fixed fields,
 * flattens it with toMap and sends it as a "view_overlay" event through the repository's GTM call.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams

class FlyingBlueCardGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    fun trackOverlayView() {
        val overlayParams = OverlayParams(
            responseRequired = false,
            componentSelectorName = "profile_flying_blue_card",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )
        firebaseRepository.sendGTMEvent("view_overlay", overlayParams.toMap())
    }
}
