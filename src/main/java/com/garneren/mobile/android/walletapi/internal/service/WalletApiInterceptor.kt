/*
 * Adds wallet-specific headers to requests through the shared travel API interceptor.
 * createRequest sets the JSON content type, the client key taken from the config provider's API
 * secret, and a language tag taken from its locale, then builds the request.
 */
package com.garneren.mobile.android.walletapi.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import com.garneren.mobile.android.walletapi.internal.util.ACCEPT_LANGUAGE_KEY
import com.garneren.mobile.android.walletapi.internal.util.AFKL_TRAVEL_CLIENT_KEY
import com.garneren.mobile.android.walletapi.internal.util.APPLICATION_JSON_CONTENT_TYPE
import com.garneren.mobile.android.walletapi.internal.util.CONTENT_TYPE_HEADER

import okhttp3.Request

internal class WalletApiInterceptor(private val travelApiConfigProvider: ITravelApiConfigProvider, authorizationProvider: ITravelApiAuthorizationProvider) :
    TravelApiInterceptor(authorizationProvider) {
    // region IMPLEMENTATION

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // Set custom headers
        requestBuilder.header(CONTENT_TYPE_HEADER, APPLICATION_JSON_CONTENT_TYPE)
        // header() replaces any existing value of the same name rather than adding a second one.
        requestBuilder.header(
            AFKL_TRAVEL_CLIENT_KEY,
            travelApiConfigProvider.getApiSecret()
        )
        // Joins language and country with a hyphen, so a French locale for France gives "fr-FR".
        requestBuilder.header(
            ACCEPT_LANGUAGE_KEY,
            "${travelApiConfigProvider.getLocale().language}-${travelApiConfigProvider.getLocale().country}"
        )



        // Return the request
        return requestBuilder.build()
    }
}
