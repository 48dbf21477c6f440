/*
 * Derives broker API credentials from the login component's access token, rereading it on each
 * property access.
 */
package com.garneren.mobile.android.cul

import com.garneren.mobile.android.travelapi.broker.IBrokerApiConfigProvider
import com.garneren.mobile.android.travelapi.login.LoginComponent

import org.koin.core.scope.Scope

internal class RepositoryModuleBrokerApiConfigProvider(scope: Scope) : IBrokerApiConfigProvider {

    /**
     * Fetched once from the scope at construction.
     */
    private val loginComponent = scope.get<LoginComponent>()

    /**
     * Null and empty values both yield null.
     */
    override val clientId: String?
        get() = loginComponent.accessToken.userId.takeIf { it?.isNotEmpty() ?: false }

    override val clientSecret: String?
        get() = loginComponent.accessToken.accessToken.takeIf { it?.isNotEmpty() ?: false }
}
