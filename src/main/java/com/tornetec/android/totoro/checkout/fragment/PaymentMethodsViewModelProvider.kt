/*
 * Resolves the CheckoutViewModel through Koin and keeps it in the ViewModelStore of whichever
 * owner the producer returns. It returns the result as a plain ViewModel, so callers must cast it.
 */
package com.tornetec.android.totoro.checkout.fragment

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Payment methods viewModel required reference.
 */
class PaymentMethodsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : (() -> ViewModel) {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The owner is produced on each call, not at construction, so the provider can be built
        // before the fragment is attached.
        val owner = ownerProducer()
        return resolveViewModel(
            CheckoutViewModel::class,
            owner.viewModelStore,
            null,
            extrasProducer?.invoke() ?: (owner
                .let {
                    // Extras come from extrasProducer when it returns non-null; otherwise an
                    // activity owner uses its own defaults and any other owner uses the
                    // fragment's.
                    if (it is ComponentActivity)
                        it.defaultViewModelCreationExtras else fragment.defaultViewModelCreationExtras
                }),
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
