/*
 * Builds the CheckoutViewModel for the QR code dialog through Koin and keeps it in the
 * ViewModelStore of the owner the producer returns. It is typed as CheckoutViewModel, so lazy
 * delegation needs no cast.
 */
package com.tornetec.android.totoro.checkout.fragment

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Qr code view model provider.
 */
class QrCodeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : (() -> CheckoutViewModel) {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CheckoutViewModel {
        // Evaluated per call, so an activity-based producer runs only when the view model is
        // requested.
        val owner = ownerProducer()
        return resolveViewModel(
            CheckoutViewModel::class,
            owner.viewModelStore,
            null,
            extrasProducer?.invoke() ?: (owner
                .let {
                    // Explicit extras win; with none, a ComponentActivity owner gives its default
                    // extras, otherwise the fragment's defaults are used.
                    if (it is ComponentActivity)
                        it.defaultViewModelCreationExtras else fragment.defaultViewModelCreationExtras
                }),
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
