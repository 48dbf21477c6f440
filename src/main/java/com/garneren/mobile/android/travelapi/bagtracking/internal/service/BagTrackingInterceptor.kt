/*
 * Sets bag-tracking headers on requests by overriding createRequest from TravelApiInterceptor,
 * reading each value from the config provider every time the override runs.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class BagTrackingInterceptor(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
): TravelApiInterceptor(authorizationProvider) {

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        requestBuilder.header("AFKL-TRAVEL-Host", configProviderAccessor.getApiSecret())
        // Joins locale language and country with a hyphen, so language nl and country NL give
        // nl-NL; header() replaces any earlier value under the same name.
        requestBuilder.header("Accept-Language", "${configProviderAccessor.getLocale().language}-${configProviderAccessor.getLocale().country}")
        requestBuilder.header("PosLanguage", configProviderAccessor.getLocale().language)
        return requestBuilder.build()
    }

}
