/*
 * Adds the offers API headers to an OkHttp request: travel country (only when absent), host,
 * consumer version, Accept-Language from the configured locale, experimentation ids, operating
 * system and a comma-separated feature list. createRequest reads the config provider and the
 * refresh token from the authorization provider on every call, so a change in either shows up on
 * the next request built. The same authorization provider is also handed to TravelApiInterceptor.
 */
package com.garneren.mobile.android.travelapi.offers.internal.service

import com.garneren.mobile.android.common.util.extension.buildJsonString
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.DeviceOsInfoProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class OffersInterceptor(
    travelApiConfigProvider: ITravelApiConfigProvider,
    travelApiAuthorizationProvider: ITravelApiAuthorizationProvider,
    private val apiConsumerVersionName: String
) : TravelApiInterceptor(travelApiAuthorizationProvider) {

    private val configProvider: ITravelApiConfigProvider = travelApiConfigProvider
    private val authorizationProvider: ITravelApiAuthorizationProvider = travelApiAuthorizationProvider

    /**
     * Writes every header onto the given builder and returns its build(); header() replaces any
     * value the builder already holds for that name, so only the travel country can keep a
     * caller-supplied value.
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // Only set the travel country when the caller has not provided one
        if(oldRequest.headers("AFKL-Travel-Country").isEmpty()) {
            requestBuilder.header(
                "AFKL-Travel-Country",
                configProvider.getUserAgent()
            )
        }
        requestBuilder.header("AFKL-TRAVEL-Host", configProvider.getApiSecret())

        requestBuilder.header("x_api_consumer", apiConsumerVersionName)
        // For a locale with language fr and country FR the value is fr-FR.
        requestBuilder.header(
            "Accept-Language", "${configProvider.getLocale().language}-${
                configProvider.getLocale().country
            }"
        )
        requestBuilder.header(
            "afkl-travel-experimentationids",
            buildJsonString(
                "deviceId",
                configProvider.getApiKey()
            )
        )
        requestBuilder.header("x-operating-system", DeviceOsInfoProvider.getOsInfo())
        // With a non-empty refresh token the header reads v4Disclaimers,useBookingForAThirdInputs;
        // otherwise listOfNotNull drops the null and it is just v4Disclaimers.
        val features = listOfNotNull(
            "v4Disclaimers",
            if (authorizationProvider.getRefreshToken().isNotNullOrEmpty()) "useBookingForAThirdInputs" else null
        )

        requestBuilder.header(
            "AFKL-TRAVEL-Features",
            features.joinToString(separator = ",")
        )
        return requestBuilder.build()
    }
}
