/*
 * Emits, for each list, the notificationsCount of its first HPGetInspiredHeaderCard, or 0 if there
 * is none or the count is null.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.homepage.model.HPGetInspiredHeaderCard
import kotlinx.coroutines.flow.FlowCollector

class InspiredHeaderCollector(private val collector: FlowCollector<Int>) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) = collector.emit(value.filterIsInstance<HPGetInspiredHeaderCard>().firstOrNull()?.notificationsCount ?: 0)
}
