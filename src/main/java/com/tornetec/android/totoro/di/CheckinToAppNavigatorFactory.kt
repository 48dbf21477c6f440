/*
 * Koin factory function returning a fresh CheckinToAppNavigator on each call, without reading the
 * scope or the parameters.
 */
package com.tornetec.android.totoro.di

import com.tornetec.android.totoro.util.CheckinToAppNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CheckinToAppNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = CheckinToAppNavigator()
}
