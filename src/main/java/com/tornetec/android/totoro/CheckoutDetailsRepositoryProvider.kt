/*
 * Acts as a no-argument function that yields an ICheckoutDetailsFeatureRepository, resolving it
 * from the Koin scope of the given ComponentCallbacks on each call instead of at construction.
 */
package com.tornetec.android.totoro

import android.content.ComponentCallbacks
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CheckoutDetailsRepositoryProvider(
    private val brokerApplication: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> ICheckoutDetailsFeatureRepository {

    /**
     * getKoinScope is marked as internal Koin API, so this opt-in is needed here.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ICheckoutDetailsFeatureRepository {
        // Qualifier and parameters may be null and are handed to Koin unchanged.
        return brokerApplication.getKoinScope().get(ICheckoutDetailsFeatureRepository::class, qualifier, function)
    }
}
