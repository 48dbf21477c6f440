package com.garneren.mobile.android.travelapi.disruptioncertificate.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

/**
 * Sets specific HTTP headers value for Disruption Certificate API.
 *
 * @property travelApiConfigProvider [ITravelApiConfigProvider] is an interface that provides configuration parameters for Travel API client
 *
 * @see ITravelApiConfigProvider
 */
internal class DisruptionCertificateComponentInterceptor(private val travelApiConfigProvider: ITravelApiConfigProvider,
                                                        travelApiAuthorizationProvider: ITravelApiAuthorizationProvider) : TravelApiInterceptor(travelApiAuthorizationProvider) {

    /**
     * The header is language-country from the config locale, e.g. French in France gives "fr-FR".
     * It is read on each request, so a locale change applies to the next call.
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request =
        requestBuilder.addHeader("Accept-Language", "${travelApiConfigProvider.getLocale().language}-${travelApiConfigProvider.getLocale().country}").build()
}
