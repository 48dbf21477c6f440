/*
 * A zero-argument function object that, each time it is invoked, resolves IInspireRepository from
 * the stored Koin scope with the given qualifier and parameter supplier.
 */
package com.tornetec.android.totoro.di

import com.garneren.mobile.android.cul.inspire.IInspireRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class InspireRepositoryProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        return scope.get(IInspireRepository::class, qualifier, parameters)
    }
}
