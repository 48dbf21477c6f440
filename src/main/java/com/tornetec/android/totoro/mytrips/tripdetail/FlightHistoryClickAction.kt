/*
 * Function reference bound to one TripDetailNavigation that takes no arguments and calls its
 * onFlightHistoryClicked when invoked.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FlightHistoryClickAction(
    receiver: TripDetailNavigation
) : FunctionReferenceImpl(
    0,
    receiver,
    TripDetailNavigation::class.java,
    "onFlightHistoryClicked",
    "onFlightHistoryClicked()V",
    0
),
    Function0<Any?> {
    /**
     * The stored receiver is cast back to TripDetailNavigation before the call.
     */
    override fun invoke() {
        (this.receiver as TripDetailNavigation).onFlightHistoryClicked()
    }
}
