package com.garneren.mobile.android.apolloclient.internal.service

import com.garneren.android.trinity.type.AppContext
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor

/**
 * Class used to intercept and add an [AppContext] (with api secret, locale, currency and user agent)
 * on all requests running with apollo
 *
 * [configProviderAccessor] - [ITravelApiConfigProvider] - Provide different config value from the host app
 * [authorizationProvider] - [ITravelApiAuthorizationProvider] - Provide access token used for protected POJO request
 */
internal class ApolloMobileAppContext(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {
    private val configProvider: ITravelApiConfigProvider = configProviderAccessor

    /**
     * Build the app context
     */
    fun buildAppContext(): AppContext {
        val apiSecret = configProvider.getApiSecret()
        // Language and country are joined with a hyphen, so "fr" and "FR" give "fr-FR". The config
        // is read on each call, so a changed locale appears in the next context.
        val locale = "${configProvider.getLocale().language}-${configProvider.getLocale().country}"
        val currency = configProvider.getUserAgent()
        val userAgent = configProvider.getUserAgent() //TODO Handle real user Agent

        return AppContext(
            countryCode = configProvider.getLocale().country,
            host = userAgent,
            language = locale,
            market = configProvider.getLocale().country
        )
    }
}
