/*
 * Suspending callable that asks the view model to load cabin classes.
 */
package com.tornetec.android.totoro.homepage.viewmodel

internal class CabinClassDeferredTask(
    private val viewModel: HomepageViewModel
) {
    suspend operator fun invoke() {
        viewModel.loadCabinClassList()
    }
}
