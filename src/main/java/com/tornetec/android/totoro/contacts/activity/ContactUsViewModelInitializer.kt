/*
 * Lets a Koin-built ContactUsViewModel be obtained lazily: an instance is passed as the
 * initializer of Kotlin's lazy, and invoking it resolves the view model from the activity's
 * ViewModelStore and Koin scope, with the given qualifier and parameters.
 */
package com.tornetec.android.totoro.contacts.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Resolves the [ContactUsViewModel] of an activity through Koin.
 */
class ContactUsViewModelInitializer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val viewModelCreationExtrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ContactUsViewModel {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): ContactUsViewModel {
        val viewModelStore = activity.viewModelStore
        // Extras from the supplied producer take priority; without a producer, the activity's
        // default creation extras are used.
        val defaultExtras: CreationExtras = viewModelCreationExtrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val currentScope = activity.getKoinScope()
        return resolveViewModel(ContactUsViewModel::class, viewModelStore, null, defaultExtras, qualifier, currentScope, parameters)
    }
}
