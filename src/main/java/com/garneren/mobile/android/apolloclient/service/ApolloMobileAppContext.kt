/*
 * Builds the AppContext input sent with GraphQL operations from the config provider. The class
 * passes the authorization provider to its TravelApiInterceptor superclass.
 */
package com.garneren.mobile.android.apolloclient.service

import com.garneren.android.trinity.type.AppContext
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import com.apollographql.apollo.api.Optional

class ApolloMobileAppContext(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {

    /**
     * Language joins locale parts with a hyphen: "en" and "US" give "en-US". Market of sale and
     * consumption both use travelCountry.
     */
    fun createAppContext(): AppContext {
        return AppContext(
            travelHost = Optional.present(configProviderAccessor.travelHost),
            language = Optional.present(
                "${configProviderAccessor.acceptLanguage.language}-${configProviderAccessor.acceptLanguage.country}"
            ),
            marketOfSale = Optional.present(configProviderAccessor.travelCountry),
            marketOfConsumption = Optional.present(configProviderAccessor.travelCountry)
        )
    }
}
