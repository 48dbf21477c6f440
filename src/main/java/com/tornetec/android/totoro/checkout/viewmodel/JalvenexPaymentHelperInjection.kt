/*
 * Resolves a JalvenexPaymentHelper through Koin. It uses the caller's own scope when the caller is
 * scoped and the root scope otherwise, passing the qualifier and parameters through unchanged.
 */
package com.tornetec.android.totoro.checkout.viewmodel

import com.tornetec.android.totoro.checkout.helper.JalvenexPaymentHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The opt-in is needed because scopeRegistry is marked as internal Koin API.
 */
@OptIn(KoinInternalApi::class)
internal fun KoinComponent.injectJalvenexPaymentHelper(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): JalvenexPaymentHelper {
    // Scoped components resolve from their own scope, all others from the root scope.
    val resolvingScope = if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope
    return resolvingScope.get(JalvenexPaymentHelper::class, qualifier, parameters)
}
