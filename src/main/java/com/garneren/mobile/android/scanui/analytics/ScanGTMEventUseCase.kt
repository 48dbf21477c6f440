/*
 * Maps scan screen names to analytics site sections and edit page titles, matching against the
 * check-in and checklist screen names regardless of case.
 */
package com.garneren.mobile.android.scanui.analytics

import com.garneren.mobile.android.scanui.model.ScanScreenName

class ScanGTMEventUseCase {

    /**
     * Any other name, unknown ones included, falls back to "profile".
     */
    fun resolveSiteSection(screenName: String): String = when {
        screenName.equals(ScanScreenName.CHECKIN.analyticsScreenName, ignoreCase = true) -> "check_in"
        screenName.equals(ScanScreenName.CHECKLIST.analyticsScreenName, ignoreCase = true) -> "checklist"
        else -> "profile"
    }

    /**
     * Checklist gets one fixed title whatever siteSection and documentTypeName are.
     */
    fun buildEditPageName(screenName: String, siteSection: String, documentTypeName: String): String {
        return if (screenName.equals(ScanScreenName.CHECKLIST.analyticsScreenName, ignoreCase = true)) {
            "checklist_advance_passenger_document"
        } else {
            "${siteSection}_${documentTypeName}_edit"
        }
    }
}
