package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.concurrent.atomic.AtomicBoolean

object CustomerComponent {
    /**
     * Stays false until set; the lateinit fields below throw UninitializedPropertyAccessException
     * if read before they are assigned.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)
    private lateinit var configProvider: ITravelApiConfigProvider
    private lateinit var customerClient: CustomerClient
    private lateinit var cacheDatabase: CustomerCacheDatabase
    private lateinit var gamificationCacheDatabase: CustomerGamificationCacheDatabase

    /**
     * Declares the exception for Java callers, since Kotlin has no checked exceptions.
     */
    @Throws(TravelApiException::class)
    suspend fun removeEmailAccount(customerId: String) {
        val desc = "removeEmailAccount"
        verbose("CUSTOMER_COMPONENT $desc call start")
        // Declared outside the try so the failure log can show the URL; it stays null if the call
        // throws before a response arrives.
        var requestUrl: Any? = null
        try {
            // Reading customerClient here is inside the try, so an unset lateinit is also passed
            // through mapException.
            customerClient.customerService.deleteEmailAccount(customerId).also { response ->
                requestUrl = response.raw().request.url
                // The parsed value is discarded; the call is kept so that any exception it raises
                // is logged and mapped by the catch below.
                parseResponse(response, Any::class.java)
            }
            // Logs a new Any instance, not data read from the response.
            Any().let { result ->
                verbose("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            verbose("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            // Every caught Exception leaves as whatever mapException returns, after the URL is
            // logged.
            throw mapException(exception)
        }
    }

    suspend fun removeEmergencyContact(customerId: String) {
        val desc = "removeEmergencyContact"
        verbose("CUSTOMER_COMPONENT $desc call start")
        var requestUrl: Any? = null
        try {
            customerClient.customerService.deleteEmergencyContact(customerId).also { response ->
                requestUrl = response.raw().request.url
                parseResponse(response, Any::class.java)
            }
            Any().let { result ->
                verbose("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            verbose("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            throw mapException(exception)
        }
    }

    @Throws(TravelApiException::class)
    suspend fun removePhoneNumber(customerId: String) {
        val desc = "removePhoneNumber"
        verbose("CUSTOMER_COMPONENT $desc call start")
        var requestUrl: Any? = null
        try {
            customerClient.customerService.deletePhoneNumber(customerId).also { response ->
                requestUrl = response.raw().request.url
                parseResponse(response, Any::class.java)
            }
            Any().let { result ->
                verbose("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            verbose("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            throw mapException(exception)
        }
    }

    @Throws(TravelApiException::class)
    suspend fun removePostalAddress(customerId: String) {
        val desc = "removePostalAddress"
        verbose("CUSTOMER_COMPONENT $desc call start")
        var requestUrl: Any? = null
        try {
            customerClient.customerService.deletePostalAddress(customerId).also { response ->
                requestUrl = response.raw().request.url
                parseResponse(response, Any::class.java)
            }
            Any().let { result ->
                verbose("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            verbose("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            throw mapException(exception)
        }
    }
}
