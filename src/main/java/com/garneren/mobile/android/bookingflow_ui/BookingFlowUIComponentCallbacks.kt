package com.garneren.mobile.android.bookingflow_ui

import android.net.Uri
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues

/**
 * Every callback has an empty default body, so implementers override only the ones they need.
 */
@Suppress("EmptyFunctionBlock")
interface BookingFlowUIComponentCallbacks {
    /**
     * The default is Uri.EMPTY rather than null, so callers always get a usable Uri.
     */
    suspend fun getDefaultUri(): Uri = Uri.EMPTY

    /**
     * Callback triggered when an action related to an order is performed.
     */
    suspend fun onOrderAction(
        call: OrderIdentificationValues,
        activityStarter: ActivityStarter,
        orderInformation: OrderV2Response,
        analyticsEntryPoint: AnalyticsEntryPoint,
        actionCode: String?,
        orderActions: Map<String, Link?>,
    ) {
    }

    /**
     * Callback triggered when a user selects a flight from the list.
     *
     * @param activityStarter The [ActivityStarter] used to start new activities.
     * @param analyticsEntryPoint An entry point for analytics purposes.
     * @param flightInformation The [FlightInformation] describing the selected flight.
     */
    suspend fun onFlightSelected(
        activityStarter: ActivityStarter,
        bundleName: String?,
        analyticsEntryPoint: AnalyticsEntryPoint,
        flightInformation: FlightInformation,
    ) {
    }
}
