/*
 * Lazily wraps a flow so that each collection feeds every upstream value through
 * CartTotalPriceCollector, yielding one TotalPriceData per value.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CartTotalPriceFlow<T>(private val flow: Flow<T>) : Flow<TotalPriceData> {
    override suspend fun collect(collector: FlowCollector<TotalPriceData>) {
        flow.collect(CartTotalPriceCollector(collector))
    }
}
