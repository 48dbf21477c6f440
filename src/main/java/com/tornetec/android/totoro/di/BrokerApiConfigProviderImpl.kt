/*
 * Supplies broker API credentials taken from the access token of the login component, which is
 * fetched eagerly from the Koin scope at construction.
 */
package com.tornetec.android.totoro.di

import com.garneren.mobile.android.travelapi.broker.IBrokerApiConfigProvider
import com.garneren.mobile.android.travelapi.login.LoginComponent
import org.koin.core.scope.Scope

class BrokerApiConfigProviderImpl(scope: Scope) : IBrokerApiConfigProvider {
    private val loginComponent: LoginComponent = scope.get()

    override fun getClientId(): String? {
        val clientId = loginComponent.getAccessToken().clientId
        // The token is read anew on each call, and an empty value is mapped to null, so callers
        // get either null or a non-empty string.
        return if (!clientId.isNullOrEmpty()) {
            clientId
        } else {
            null
        }
    }

    override fun getClientSecret(): String? {
        val clientSecret = loginComponent.getAccessToken().clientSecret
        return if (!clientSecret.isNullOrEmpty()) {
            clientSecret
        } else {
            null
        }
    }
}
