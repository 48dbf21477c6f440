/*
 * Adds fixed and configuration-driven headers to outgoing requests, working through the
 * createRequest hook of the shared TravelApiInterceptor, which is handed the authorization
 * provider.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class FlyingBlueInterceptor(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {
    private val configProvider: ITravelApiConfigProvider = configProviderAccessor

    /**
     * Builds on the passed builder rather than on oldRequest, so whatever the base interceptor
     * already set on that builder is kept.
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        return requestBuilder.apply {
            header("Accept", "application/json")
            // header() replaces any earlier value of the same name instead of adding a second one.
            header("AFKL-TRAVEL-Host", configProvider.getApiSecret())
            // Sends only the language part of the configured locale, so fr_FR becomes fr.
            header("Accept-Language",configProvider.getLocale().language)
        }.build()
    }
}
