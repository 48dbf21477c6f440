/*
 * Fetches the order identified by the given values, then hands it to the component callbacks'
 * order-action handler, along with the starter, analytics entry point, airline code and links.
 */
package com.garneren.mobile.android.bookingflow_ui.common.util

import com.garneren.mobile.android.bookingflow_ui.BookingFlowUIComponentCallbacks
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues

/**
 * Suspends while the order is fetched and returns the same values object it was given.
 */
internal suspend fun airlineSpecificOperation(
    point: AnalyticsEntryPoint,
    callbacks: BookingFlowUIComponentCallbacks,
    values: OrderIdentificationValues,
    starter: ActivityStarter,
    airlineCode: String?,
    links: Map<String, Link>
): OrderIdentificationValues {
    // This call must complete first, because its result is passed to onOrderAction below.
    val order = OrderComponent.getOrder(values)
    callbacks.onOrderAction(
        call = values,
        activityStarter = starter,
        orderInformation = order,
        analyticsEntryPoint = point,
        actionCode = airlineCode,
        orderActions = links
    )
    return values
}
