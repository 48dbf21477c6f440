/*
 * Sends Firebase page-view events for the two inbox screens through the injected repository. Each
 * method builds a fixed PageViewProductParams and hands it to sendPageViewEvent; the methods
 * differ only in the custom page title and the old page name.
 */
package com.tornetec.android.totoro.inbox.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class NotificationsGTMEventTracking (
    private val firebaseRepository: IFirebaseRepository
){

    fun trackDetailPageView() {
        // Both methods pass siteSection "inbox", so events from the detail and landing screens
        // share one section value.
        val params =
            PageViewProductParams(
                pageTitleCustom = "inbox_details",
                pageNameOld = "inbox_detail",
                siteSection = "inbox"
            )
        firebaseRepository.sendPageViewEvent(params)
    }

    fun trackLandingPageView(){
        val params =
            PageViewProductParams(
                pageTitleCustom = "inbox_landing",
                pageNameOld = "inbox_overview",
                siteSection = "inbox"
            )
        firebaseRepository.sendPageViewEvent(params)

    }
}
