/*
 * Koin factory function that ignores its scope and parameters and builds a new
 * ApplicationBuildConfigFieldsProvider on every invocation.
 */
package com.tornetec.android.totoro.di

import com.tornetec.android.totoro.util.ApplicationBuildConfigFieldsProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApplicationBuildConfigFieldsProviderFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = ApplicationBuildConfigFieldsProvider()
}
