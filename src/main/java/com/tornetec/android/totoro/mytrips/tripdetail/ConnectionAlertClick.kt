/*
 * Wraps TripDetailViewModel.trackAlertAction as a two-argument function bound to one view model,
 * so a connection alert can report its AlertType and a boolean flag.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConnectionAlertClick(
    viewModel: TripDetailViewModel,

    ) : FunctionReferenceImpl(
    2,
    viewModel,
    TripDetailViewModel::class.java,
    "trackAlertAction",
    "trackAlertAction(Lcom/tornetec/android/totoro/mytrips/tripdetail/data/ConnectionItem\$Alert\$AlertType;Z)V",
    0
),
    Function2<ConnectionItem.Alert.AlertType, Boolean, Any?> {
    /**
     * The bound view model is kept as the reference's receiver and cast back here; invoke returns
     * nothing.
     */
    override fun invoke(
        p1: ConnectionItem.Alert.AlertType,
        p2: Boolean
    ) {
        (this.receiver as TripDetailViewModel).trackAlertAction(
            p1,
            p2
        )
    }
}
