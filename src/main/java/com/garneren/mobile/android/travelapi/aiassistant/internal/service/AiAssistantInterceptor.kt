/*
 * Adds the AI assistant headers to each outgoing request, taking their values from the config
 * provider, by overriding the createRequest hook of TravelApiInterceptor.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class AiAssistantInterceptor(
    private val configProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
) : TravelApiInterceptor(authorizationProvider) {

    /**
     * header() replaces, rather than appends, any header of the same name already on the builder.
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // Set Travel specific headers
        requestBuilder.header("AFKL-TRAVEL-Host", configProvider.getApiSecret())
        requestBuilder.header("AFKL-TRAVEL-Country", configProvider.getUserAgent())
        // Joins the locale's language and country with a hyphen; for example, language "fr" and
        // country "FR" give "fr-FR".
        requestBuilder.header(
            "Accept-Language", "${configProvider.getLocale().language}-${configProvider.getLocale().country}"
        )

        return requestBuilder.build()
    }
}
