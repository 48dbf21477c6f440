/*
 * Sends the vouchers page view through sendPageViewEvent with a fixed title, old page name and the
 * "profile" site section; nothing depends on input.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class ProfileVouchersGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    fun trackPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_vouchers",
                pageNameOld = "profile_vouchers",
                siteSection = "profile"
            )
        )
    }
}
