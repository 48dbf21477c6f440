/*
 * Declares a class with only a no-argument constructor and no members.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.util

class ChangeFlightParamTrackingUtil()
