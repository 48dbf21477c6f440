package com.garneren.mobile.android.checkin_api.newcheckin.external.util

/**
 * Contains various constants used within the Checkin API module.
 */
const val SELECTED_FOR_CHECKIN_GROUPS = "selectedForCheckinGroup"
