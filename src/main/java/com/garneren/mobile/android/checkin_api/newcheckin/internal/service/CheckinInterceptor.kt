/*
 * Overrides createRequest of TravelApiInterceptor so that it adds check-in headers to the request
 * builder it is handed. It reads every value from the config provider on each call, so a changed
 * locale or key shows up in the next request. The authorization provider goes straight to the base
 * class.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.service

import com.garneren.mobile.android.common.util.extension.jsonObjectStringOf
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class CheckinInterceptor(
    private val configProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request =
        with(requestBuilder) {
            header("AFKL-TRAVEL-Host", configProvider.getApiSecret())
            // Locale.language yields only the language code, so a nl-NL locale sends "nl".
            val language = configProvider.getLocale().language
            header("Accept-Language", language)
            header("AFKL-TRAVEL-Country", configProvider.getUserAgent())
            // The value is built by jsonObjectStringOf from the DEVICE_ID key and the config's
            // getApiKey() result.
            header("afkl-travel-experimentationids", jsonObjectStringOf(DEVICE_ID, configProvider.getApiKey()))

            build()
        }
}
