/*
 * Adds the customer-API headers to outgoing requests: createRequest receives the original request
 * and a builder, sets five headers on the builder and returns the built request. Header values are
 * read from the config provider on each call rather than cached, so the locale current at call
 * time is what gets sent.
 */
package com.garneren.mobile.android.travelapi.customer.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class CustomerInterceptor(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {

    private val configProvider = configProviderAccessor

    /**
     * Intercept http request to forge the final request with additional headers.
     *
     * @param oldRequest                   current request to intercept
     */
    override fun createRequest(oldRequest : Request, requestBuilder: Request.Builder): Request {
        // header() replaces any existing value with the same name, so these five override headers
        // of the same name already present on the request.
        requestBuilder.header(APIM_HOST, configProvider.getApiSecret())
        // Joins language and country with a dash: locale fr_FR gives "fr-FR", while a locale with
        // an empty country gives "fr-".
        requestBuilder.header(ACCEPT_LANGUAGE, "${configProvider.getLocale().language}-${configProvider.getLocale().country}")
        requestBuilder.header(POS_LANGUAGE, configProvider.getLocale().language)
        requestBuilder.header(COUNTRY_POS, configProvider.getUserAgent())
        requestBuilder.header(CONTENT_TYPE, "application/json")

        return requestBuilder.build()
    }

    private companion object {
        private const val POS_LANGUAGE = "PosLanguage"
        private const val COUNTRY_POS = "PosCountry"
        private const val APIM_HOST = "AFKL-TRAVEL-Host"
        private const val CONTENT_TYPE = "content-type"
        private const val ACCEPT_LANGUAGE = "Accept-Language"
    }
}
