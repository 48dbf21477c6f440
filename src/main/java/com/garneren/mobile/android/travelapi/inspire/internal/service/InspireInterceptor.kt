/*
 * Adds the Inspire headers to each request this interceptor handles. createRequest reads an
 * internal marker header from the original request and removes it. It then fills the host,
 * country, optional market and Accept-Language headers from the config provider.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

/**
 * Custom interceptor chargé de l'ajout systèmatique des éléments nécessaires au bon fonctionnement
 * des appels TRAVAPI.
 */
class InspireInterceptor internal constructor(
    private val configProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {

  override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
    val apiKey = configProvider.getUserAgent()
    // A missing header gives false, and "true" in any letter case gives true, so
    // getHolidayOffersService's default turns the language-only branch on.
    val skipLanguages = oldRequest.header("Skip-Default-Accept-Language")?.toBoolean() ?: false

    // The marker header is only used internally and is not sent
    requestBuilder.removeHeader("Skip-Default-Accept-Language")

    requestBuilder.addHeader("AFKL-TRAVEL-Host", configProvider.getApiSecret())
    // The value from getUserAgent is sent here, and again as the market header in the
    // language-only branch.
    requestBuilder.addHeader("AFKL-TRAVEL-Country", apiKey)

    if (skipLanguages) {
      requestBuilder.addHeader("AFKL-TRAVEL-Market", apiKey)
      requestBuilder.addHeader("Accept-Language", configProvider.getLocale().language)
    } else {
      // For example, language "fr" and country "FR" give "fr-FR".
      requestBuilder.addHeader("Accept-Language", "${configProvider.getLocale().language}-${configProvider.getLocale().country}")
    }

    return requestBuilder.build()
  }
}
