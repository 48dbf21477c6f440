package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toPostalAddressRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelCompanionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelCompanions
import com.garneren.mobile.android.travelapi.customer.internal.model.common.CountryValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.PhoneNumberRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionsDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide singleton, so the client, config and cache fields below are shared by every caller.
 */
object CustomerComponent {

    /**
     * Any call made before this is assigned throws UninitializedPropertyAccessException. That
     * happens before the try block, so it is neither logged nor mapped.
     */
    private lateinit var customerClient: CustomerClient
    private var configProvider: ITravelApiConfigProvider? = null
    private var cacheDatabase: CustomerCacheDatabase? = null
    private var dynatraceRepository: IDynatraceRepository? = null
    private var gamificationCacheDatabase: CustomerGamificationCacheDatabase? = null

    private val initialized = AtomicBoolean()


    /**
     * Add a new phone number for a specific customer
     * @param customerId id of the user
     * @param phoneNumber the phone number
     * @param country    country of the phone number
     *
     * @throws TravelApiException
     */
    suspend fun addPhoneNumber(
        customerId: String,
        phoneNumber: String,
        country: ValueSet.CountryValueSet
    ) {
        val method = "addPhoneNumber"
        log(this, "CUSTOMER_COMPONENT $method call start")
        // Stays null when the request fails before a response exists, so the failure log then
        // shows "url : null".
        var lastRequestUrl: String? = null
        try {
            // The value is recorded in .also before parseResponse runs, so a parse failure still
            // logs it.
            customerClient.getCustomerService()
                .addPhoneNumber(
                    customerId = customerId,
                    phoneNumberRequestDto = PhoneNumberRequestDto(
                        phoneNumber = phoneNumber,
                        phoneCountryCode = CountryValueSetDto(
                            countryCode = country.code,
                            countryName = country.name,
                            countryAlias = country.alias
                        )
                    )
                )
                .also { lastRequestUrl = it.raw().C().n() }
                .let { parseResponse(this, it, Any::class.java) }
            val response = Any()
            log(this, "CUSTOMER_COMPONENT $method success.\nurl : $lastRequestUrl\nresponse: $response")
        } catch (e: Exception) {
            // Every Exception is logged and rethrown as the result of mapException, so callers see
            // the mapped exception rather than the original.
            log(this, "CUSTOMER_COMPONENT $method call failed.\nurl : $lastRequestUrl\nexception: $e")
            throw mapException(this, e)
        }
    }

    /**
     * Add a new postal address for a specific customer
     * @param customerId id of the user
     * @param address the postal address
     *
     * @throws TravelApiException
     */
    suspend fun addPostalAddress(
        customerId: String,
        address: PostalAddress
    ) {
        val method = "addPostalAddress"
        log(this, "CUSTOMER_COMPONENT $method call start")
        var lastRequestUrl: String? = null
        try {
            customerClient.getCustomerService()
                .addPostalAddress(
                    customerId = customerId,
                    postalAddressRequestDto = address.toPostalAddressRequestDto()
                )
                .also { lastRequestUrl = it.raw().C().n() }
                .let { parseResponse(this, it, Any::class.java) }
            val response = Any()
            log(this, "CUSTOMER_COMPONENT $method success.\nurl : $lastRequestUrl\nresponse: $response")
        } catch (e: Exception) {
            log(this, "CUSTOMER_COMPONENT $method call failed.\nurl : $lastRequestUrl\nexception: $e")
            throw mapException(this, e)
        }
    }

    /**
     * Add a travel companion to member.
     *
     * @param travelCompanionRequest new travel companions for member
     *
     * @return TravelCompanions information for member
     * @throws TravelApiException
     */
    suspend fun addTravelCompanion(travelCompanionRequest: TravelCompanion): TravelCompanions {
        // Fetched before the try block, so a failure here skips this method's logging and
        // mapException. The same token is reused below when building the result.
        val accessToken = getAuthorizationToken()
        val method = "addTravelCompanion"
        log(this, "CUSTOMER_COMPONENT $method call start")
        var lastRequestUrl: String? = null
        try {
            val response = customerClient.getCustomerService()
                .addTravelCompanion(
                    authorizationToken = accessToken,
                    travelCompanionRequestDto = travelCompanionRequest.toTravelCompanionRequestDto()
                )
                .also { lastRequestUrl = it.raw().C().n() }
                .let { parseResponse(this, it, TravelCompanionsDto::class.java) as TravelCompanionsDto }
                .toTravelCompanions(
                    accessToken = accessToken
                )
            // Logged only after the mapping to TravelCompanions has succeeded, so a mapping
            // failure is logged as a failed call.
            log(this, "CUSTOMER_COMPONENT $method success.\nurl : $lastRequestUrl\nresponse: $response")
            return response
        } catch (e: Exception) {
            log(this, "CUSTOMER_COMPONENT $method call failed.\nurl : $lastRequestUrl\nexception: $e")
            throw mapException(this, e)
        }
    }
}
