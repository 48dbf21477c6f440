package com.garneren.mobile.android.travelapi.broker.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Implementation of [TravelApiClient] to create the broker API service.
 *
 * @property brokerService the instance of [BrokerService] used to make the Broker API calls
 */
class BrokerClient internal constructor(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    // Retrofit client used to create the Broker service
    private val retrofit: Retrofit

    /**
     * Service used to make the API Calls to the broker
     */
    internal val brokerService: BrokerService

    init {

        // Only BrokerInterceptor is installed, so every call made through brokerService goes
        // through its createRequest. Gson turns the DTO bodies into JSON and parses the replies.
        retrofit = createRetrofitBuilder(
            client = createClientBuilder(
                interceptors = listOf(BrokerInterceptor(configProviderAccessor, authorizationProvider))
            ).build(),
            defaultFactory = GsonConverterFactory.create()
        ).build()

        // Built once in init, so all Broker calls share this one Retrofit client.
        brokerService = retrofit.create(BrokerService::class.java)
    }
}
