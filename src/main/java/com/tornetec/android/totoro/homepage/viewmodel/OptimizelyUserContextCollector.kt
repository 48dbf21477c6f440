/*
 * Relays each non-null Optimizely user context to the view model's context flow, dropping nulls so
 * none reach it through this collector.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.optimizely.ab.OptimizelyUserContext

import kotlinx.coroutines.flow.FlowCollector

internal class OptimizelyUserContextCollector(
    private val viewModel: HomepageViewModel
) : FlowCollector<OptimizelyUserContext?> {
    override suspend fun emit(value: OptimizelyUserContext?) {
        if (value != null) {
            viewModel.optimizelyUserContext.emit(value)
        }
    }
}
