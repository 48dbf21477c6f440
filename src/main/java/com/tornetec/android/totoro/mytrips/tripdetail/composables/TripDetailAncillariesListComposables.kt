/*
 * Renders a trip detail ancillaries list from a fixed ConnectionItem.AncillariesList of three
 * entries. Each entry has 1 as its first argument and a different ProductClass: seat, luggage and
 * environmental. Every click callback is an empty lambda, so taps have no effect.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

internal object TripDetailAncillariesListComposables {

    /**
     * The callback lambdas take three, two and no parameters. These counts must match the callback
     * types that TripDetailAncillariesList declares.
     */
    private val ancillariesLambda: @Composable () -> Unit = {
        TripDetailAncillariesList(
            data = ConnectionItem.AncillariesList(
                listOf(
                    ConnectionItem.AncillariesList.Ancillary(
                        1,
                        ProductClass.SEAT
                    ), ConnectionItem.AncillariesList.Ancillary(
                        1,
                        ProductClass.LUGGAGE
                    ), ConnectionItem.AncillariesList.Ancillary(
                        1,
                        ProductClass.ENVIRONMENTAL
                    )
                )
            ),
            onAncillaryClicked = { _, _, _ -> },
            onLmpuClicked = { _, _ -> },
            onUpgradeInAdvanceClicked = {}
        )
    }
}
