/*
 * Acts as a no-argument function that yields an ICheckoutInitializationRepository, resolving it
 * from the Koin scope of the given ComponentCallbacks on each call instead of at construction.
 */
package com.tornetec.android.totoro

import android.content.ComponentCallbacks
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class CheckoutInitializationRepositoryProvider(
    private val brokerApplication: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> ICheckoutInitializationRepository {

    override fun invoke(): ICheckoutInitializationRepository {
        // Qualifier and parameters may be null and are handed to Koin unchanged for this lookup.
        return brokerApplication.getKoinScope().get(ICheckoutInitializationRepository::class, qualifier, function)
    }
}
