/*
 * On every emitted locale config, reloads deals and destinations with true; the config value
 * itself is ignored.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.cul.config.model.LocaleConfig

import kotlinx.coroutines.flow.FlowCollector

internal class LocalConfigChangeCollector(
    private val viewModel: HomepageViewModel
) : FlowCollector<LocaleConfig> {
    override suspend fun emit(value: LocaleConfig) {
        viewModel.loadDealsAndDestinations(true)
    }
}
