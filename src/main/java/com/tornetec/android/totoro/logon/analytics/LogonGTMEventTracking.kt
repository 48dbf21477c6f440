package com.tornetec.android.totoro.logon.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.logon.analytics.constants.LogonGTMConstant

/**
 * Sends login GTM events with [IFirebaseRepository].
 * @param firebaseRepository the [IFirebaseRepository] implementation.
 */
class LogonGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {
    /**
     * Sends the profile landing page view event.
     */
    fun trackProfileLandingPage() {
        // Category receives "myAccount"; site receives the PROFILE_EVENT_CATEGORY value "profile".
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = LogonGTMConstant.PROFILE_LANDING_TAG,
            pageContext = LogonGTMConstant.MY_ACCOUNT_EVENT_CATEGORY,
            siteSection = LogonGTMConstant.PROFILE_EVENT_CATEGORY
        )
        // Only the page view params are passed, by name.
        firebaseRepository.sendPageViewEvent(
            params = pageViewParams
        )
    }
}
