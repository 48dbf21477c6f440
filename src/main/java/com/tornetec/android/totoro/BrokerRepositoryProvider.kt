/*
 * Defers resolving an IBrokerRepository to call time: the class acts as a no-argument function,
 * and each call looks the repository up in Koin.
 */
package com.tornetec.android.totoro

import android.content.ComponentCallbacks
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class BrokerRepositoryProvider(
    private val brokerApplication: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> IBrokerRepository {

    override fun invoke(): IBrokerRepository {
        // The nullable qualifier and parameters go straight to Koin, so what comes back depends on
        // how that scope defines the type.
        return brokerApplication.getKoinScope().get(IBrokerRepository::class, qualifier, function)
    }
}
