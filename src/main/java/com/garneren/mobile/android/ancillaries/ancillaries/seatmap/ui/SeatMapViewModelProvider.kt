package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * A lambda provider that returns a [SeatMapViewModel] instance scoped to a [ComponentActivity].
 */
internal typealias SeatMapViewModelProvider = () -> SeatMapViewModel

/**
 * Creates a [SeatMapViewModelProvider] that resolves the [SeatMapViewModel] through Koin, using the
 * activity's view model store, creation extras, Koin scope and the given qualifier. When no extras
 * are provided, the activity's default creation extras are used.
 *
 * @param qualifier The Koin [Qualifier] used to resolve the correct view model instance.
 * @param extrasProvider Optional creation extras to pass during view model instantiation.
 * @param parameters Optional parameters to inject into the view model.
 * @return A provider of the [SeatMapViewModel] instance scoped to the activity.
 */
internal fun ComponentActivity.seatMapViewModelProvider(
    qualifier: Qualifier?,
    extrasProvider: (() -> CreationExtras)?,
    parameters: (() -> ParametersHolder)?
): SeatMapViewModelProvider = {
    val store = viewModelStore
    val extras = extrasProvider?.invoke() ?: defaultViewModelCreationExtras
    val scope = getKoinScope()
    resolveViewModel(
        SeatMapViewModel::class,
        store,
        extras = extras,
        qualifier = qualifier,
        scope = scope,
        parameters = parameters
    )
}
