/*
 * Objects group tag-manager constants by feature area and shared use.
 */
package com.garneren.mobile.android.followmybag_ui.analytics.constants

class FMBGTMConstants {

    object Common

    object FollowMyBag

    object BaggageIssues

    object RecoveryBag
}
