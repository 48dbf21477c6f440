/*
 * Page title and section strings for the profile landing page view.
 */
package com.tornetec.android.totoro.logon.analytics.constants

object LogonGTMConstant {
    const val PROFILE_EVENT_CATEGORY = "profile"
    const val MY_ACCOUNT_EVENT_CATEGORY = "myAccount"

    const val PROFILE_LANDING_TAG = "profile_landing"
}
