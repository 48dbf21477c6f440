/*
 * Sets the content-service headers on each outgoing request through the createRequest hook of
 * TravelApiInterceptor, reading host, market and locale from the config provider on every call, so
 * a config change applies to the next request.
 */
package com.garneren.mobile.android.travelapi.crs.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class CRSInterceptor(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
) : TravelApiInterceptor(
    authorizationProvider,
) {
    private val configProvider = configProviderAccessor

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        requestBuilder.header("Accept", "application/hal+json;charset=UTF-8")
        requestBuilder.header("afkl-content-fallback", "true")
        requestBuilder.header("AFKL-TRAVEL-Host", this.configProvider.getApiHost())
        requestBuilder.header("afkl-travel-market", this.configProvider.getMarket())
        // Built as language-country, so a locale fr_FR gives fr-FR; an empty country would give
        // fr- with a trailing dash.
        requestBuilder.header("Accept-Language", "${this.configProvider.getLocale().language}-${this.configProvider.getLocale().country}")
        return requestBuilder.build()
    }
}
