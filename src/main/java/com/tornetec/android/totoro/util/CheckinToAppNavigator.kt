/*
 * Passes a check-in request to the app: it builds the trip-detail task stack for bookingCode from
 * MainActivity and starts all its activities.
 */
package com.tornetec.android.totoro.util

import android.app.Activity

import com.garneren.mobile.android.common.navigation.CheckinToOtherModuleNavigator
import com.tornetec.android.totoro.homepage.activity.MainActivity

class CheckinToAppNavigator : CheckinToOtherModuleNavigator {
    override fun navigateToModule(activity: Activity, bookingCode: String) {
        MainActivity.newTripDetailTaskStack(activity, bookingCode).startActivities()
    }
}
