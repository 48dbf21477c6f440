/*
 * Supplies the lazy view model initializer: each call asks Koin to resolve an AmenityListViewModel
 * against the activity's ViewModelStore and Koin scope, so the instance is kept in that store.
 */
package com.tornetec.android.totoro.mytrips.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import qt.AmenityListViewModel

internal class ViewModelFactory(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AmenityListViewModel {
    override fun invoke(): AmenityListViewModel {
        val viewModelStore = activity.viewModelStore
        // Uses the activity's default creation extras when no producer is given, which is the case
        // when AmenityListActivity passes null.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel(
            vmClass = AmenityListViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
