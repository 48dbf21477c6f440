package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toPostalAddressRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.common.CountryValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.EmailRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.PhoneNumberRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import okhttp3.HttpUrl
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Entry point for customer-related operations.
 */
object CustomerComponent {

    /**
     * Must be assigned before any update call. Reading it earlier throws
     * UninitializedPropertyAccessException inside the caller's try, so the error goes through the
     * same failure log and mapException path.
     */
    private lateinit var customerClient: CustomerClient

    private lateinit var cacheDatabase: CustomerCacheDatabase

    private lateinit var gamificationCacheDatabase: CustomerGamificationCacheDatabase

    private var configProvider: ITravelApiConfigProvider? = null

    private val initialized = AtomicBoolean(false)

    /**
     * Updates the phone number of the customer.
     *
     * @param accessToken Access token associated with the customer.
     * @param phoneNumber Phone number to persist on the customer profile.
     * @param phoneNumberType Country value set to associate with [phoneNumber].
     */
    @Throws(TravelApiException::class)
    suspend fun updatePhoneNumber(
        accessToken: String,
        phoneNumber: String,
        phoneNumberType: ValueSet.CountryValueSet,
    ) {
        log("CUSTOMER_COMPONENT updatePhoneNumber call start")

        // Declared outside the try so the failure log can show it. It stays null when the call
        // throws before a response exists, and the log then prints "null".
        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.updatePhoneNumber(
                apiSessionId = accessToken,
                request = PhoneNumberRequestDto(
                    number = phoneNumber,
                    phoneNumberType = CountryValueSetDto(
                        code = phoneNumberType.code,
                        name = phoneNumberType.name,
                        alias = phoneNumberType.alias,
                    ),
                ),
            )
            // OkHttp's raw response carries the request that produced it, so after redirects this
            // is the last URL requested, not the first.
            url = response.raw().request.url

            // The parsed result is discarded. This call can only affect the caller by throwing,
            // which the catch below logs and maps.
            parseResponse(
                response,
                Any::class.java,
            )
            // The logged value is a fresh placeholder, not the parsed body.
            val parsed = Any()

            log(
                "CUSTOMER_COMPONENT updatePhoneNumber success.\nurl : $url\nresponse: $parsed",
            )
        } catch (e: Exception) {
            log(
                "CUSTOMER_COMPONENT updatePhoneNumber call failed.\nurl : $url\nexception: $e",
            )
            // Every Exception ends here, including a coroutine CancellationException, so
            // cancellation is also logged as a failure and passed through mapException instead of
            // propagating unchanged.
            throw mapException(e)
        }
    }

    /**
     * Updates the postal address of the customer.
     *
     * @param accessToken Access token associated with the customer.
     * @param postalAddress Postal address to persist on the customer profile.
     */
    @Throws(TravelApiException::class)
    suspend fun updatePostalAddress(
        accessToken: String,
        postalAddress: PostalAddress,
    ) {
        log("CUSTOMER_COMPONENT updatePostalAddress call start")

        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.updatePostalAddress(
                apiSessionId = accessToken,
                request = postalAddress.toPostalAddressRequestDto(),
            )
            url = response.raw().request.url

            // The parsed result is discarded. This call can only affect the caller by throwing,
            // which the catch below logs and maps.
            parseResponse(
                response,
                Any::class.java,
            )
            // The logged value is a fresh placeholder, not the parsed body.
            val parsed = Any()

            log(
                "CUSTOMER_COMPONENT updatePostalAddress success.\nurl : $url\nresponse: $parsed",
            )
        } catch (e: Exception) {
            log(
                "CUSTOMER_COMPONENT updatePostalAddress call failed.\nurl : $url\nexception: $e",
            )
            throw mapException(e)
        }
    }

    /**
     * Adds an email account for the customer.
     *
     * @param accessToken Access token associated with the customer.
     * @param email Email address to associate with the customer profile.
     */
    @Throws(TravelApiException::class)
    suspend fun addEmailAccount(
        accessToken: String,
        email: String,
    ) {
        log("CUSTOMER_COMPONENT addEmailAccount call start")

        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.addEmailAccount(
                apiSessionId = accessToken,
                request = EmailRequestDto(email = email),
            )
            url = response.raw().request.url

            // The parsed result is discarded. This call can only affect the caller by throwing,
            // which the catch below logs and maps.
            parseResponse(
                response,
                Any::class.java,
            )
            // The logged value is a fresh placeholder, not the parsed body.
            val parsed = Any()

            log(
                "CUSTOMER_COMPONENT addEmailAccount success.\nurl : $url\nresponse: $parsed",
            )
        } catch (e: Exception) {
            log(
                "CUSTOMER_COMPONENT addEmailAccount call failed.\nurl : $url\nexception: $e",
            )
            throw mapException(e)
        }
    }

}
