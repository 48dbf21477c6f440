/*
 * Fetches inspire Optimizely variants only for a non-null context with needUpdate exactly false; a
 * null needUpdate skips it.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.optimizely.ab.OptimizelyUserContext

internal class OptimizelyContextChangeHandler(
    private val viewModel: HomepageViewModel
) {
    suspend operator fun invoke(context: OptimizelyUserContext?, needUpdate: Boolean?) {
        if (context != null && needUpdate == false) viewModel.fetchInspireOptimizelyVariants()
    }
}
