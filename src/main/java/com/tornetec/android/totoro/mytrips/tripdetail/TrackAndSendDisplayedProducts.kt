/*
 * Collects the view model's connection data through flatMapDisplayedProducts and hands only the
 * first resulting list to a DisplayedProductsCollector.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

internal suspend inline fun <reified T : ConnectionItem> TripDetailViewModel.trackAndSendDisplayedProducts() {
    // transformLatest restarts the delayed inner flow for each upstream value, and take(1) stops
    // collecting after one list.
    getConnectionData().transformLatest { list -> flatMapDisplayedProducts<T>(list) }
        .take(1).collect(DisplayedProductsCollector(this))
}
