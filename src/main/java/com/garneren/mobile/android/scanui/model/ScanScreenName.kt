package com.garneren.mobile.android.scanui.model

/** Contains the possible app screens from which we can launch the document scan. */
enum class ScanScreenName(
    val analyticsScreenName: String
) {
    /** This is the parcours check-in use case. */
    CHECKIN("checkin"),

    /** This is the passenger checklist use case. */
    CHECKLIST("checklist"),

    /** This is the passenger profile use case. */
    PROFILE("profile"),

    /** The scan screen name is unknown. */
    UNKNOWN("unknown")
}
