package com.tornetec.android.totoro.homepage.viewmodel

import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel

/**
 * Callable that consumes the merged/mapped FbCardModel and performs the side effect.
 */
internal class FbCardModelConsumer(
    private val viewModel: HomepageViewModel
) {
    /**
     * Forwards every model unchanged, including loading placeholders, to the view model.
     */
    suspend operator fun invoke(model: FbCardModel) {
        viewModel.updateFbCardModel(model)
    }
}
