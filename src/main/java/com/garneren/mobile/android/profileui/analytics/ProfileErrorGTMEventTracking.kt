/*
 * Reports an error pop-up as a "view_overlay" event whose name embeds the message, so "timeout"
 * gives "error_timeout", with a single "close" button.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams

class ProfileErrorGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackError(errorMessage : String) {
        val overlay = OverlayParams(false,"error_$errorMessage","pop-up", listOf("close"))
        firebaseRepository.sendEvent("view_overlay", overlay.toMap())
    }
}
