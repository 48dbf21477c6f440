package com.garneren.mobile.android.travelapi.contact.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

/**
 * Interceptor used to handle all Travel Api headers
 *
 * @constructor
 *
 * @param configProviderAccessor Configuration Provider interface
 * @param authorizationProvider Authorization Provider interface
 */
internal class ContactUsBannerInterceptor(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider = authorizationProvider) {

    /**
     * Same header set as ContactInterceptor; only the Accept value differs, so both must be kept
     * in step.
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // Accept-Language joins locale language and country with a hyphen, so Dutch in the
        // Netherlands gives "nl-NL".
        requestBuilder
            .addHeader("Accept", CONTACT_US_BANNER_ACCEPT_VALUE)
            .addHeader("AFKL-TRAVEL-Host", configProviderAccessor.getApiSecret())
            .addHeader("AFKL-Travel-Country", configProviderAccessor.getUserAgent())
            .addHeader("Accept-Language", "${configProviderAccessor.getLocale().language}-${configProviderAccessor.getLocale().country}")

        // Add all headers to the request
        return requestBuilder.build()
    }
}
