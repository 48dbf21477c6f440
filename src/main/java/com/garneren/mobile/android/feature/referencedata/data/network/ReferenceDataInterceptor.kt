/*
 * Adds reference-data headers to outgoing requests as a TravelApiInterceptor, taking their values
 * from the config provider and passing the authorization provider to the base class.
 */
package com.garneren.mobile.android.feature.referencedata.data.network

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor

import okhttp3.Request

class ReferenceDataInterceptor(
    private val travelApiConfigProvider: ITravelApiConfigProvider,
    travelApiAuthorizationProvider: ITravelApiAuthorizationProvider,
    private val apiConsumerVersionName: String
): TravelApiInterceptor(travelApiAuthorizationProvider) {

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // The country header is set only when the incoming request lacks it, so a value the caller
        // already set is kept.
        if(oldRequest.headers("AFKL-Travel-Country").isEmpty()){
            requestBuilder.header("AFKL-Travel-Country", travelApiConfigProvider.getUserAgent())
        }
        requestBuilder.header("AFKL-TRAVEL-Host", travelApiConfigProvider.getApiSecret())
        requestBuilder.header("x_api_consumer", apiConsumerVersionName)
        // For a locale with language fr and country FR this sends fr-FR, and header() replaces any
        // earlier value of the same name.
        requestBuilder.header("Accept-Language", "${travelApiConfigProvider.getLocale().language}-${travelApiConfigProvider.getLocale().country}")
        return requestBuilder.build()
    }
}
