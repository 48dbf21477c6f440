package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMe
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toDeleteMe
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelCompanionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelDocumentsRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.DeleteMeRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.DeviceDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.InstalledAppRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.NotificationsSubscriptionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl

/**
 * Shared by every call below; the customer client must be set before any call runs.
 */
internal object CustomerComponent {

    private var cacheDatabase: CustomerCacheDatabase? = null
    private var gamificationCacheDatabase: CustomerGamificationCacheDatabase? = null
    private var configProvider: ITravelApiConfigProvider? = null
    private val initialized = AtomicBoolean(false)

    /**
     * Reading this before it is set throws, and since that happens inside each try block, the
     * error is passed through mapException like a network failure.
     */
    private lateinit var customerClient: CustomerClient

    // region Traveler API
    suspend fun addTravelCompanion(url: String, travelCompanion: TravelCompanion) {
        log("CUSTOMER_COMPONENT addTravelCompanion call start")
        // Assigned only after a response arrives, so a failure before that logs the URL as null.
        var requestURL: HttpUrl? = null

        try {
            val response = customerClient.customerService.addTravelCompanionWithUrl(
                fullUrl = url,
                request = travelCompanion.toTravelCompanionRequestDto()
            )
            requestURL = response.raw().request().url()
            // The value parseResponse returns is dropped and only the call itself is kept, so the
            // success log prints a fresh placeholder object rather than the body.
            parseResponse(response, Any::class.java)
            val result = Any()

            log("CUSTOMER_COMPONENT addTravelCompanion success.\nurl : $requestURL\nresponse: $result")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT addTravelCompanion call failed.\nurl : $requestURL\nexception: $e")
            throw mapException(e)
        }
    }

    suspend fun addTravelDocument(url: String, travelDocument: TravelDocument) {
        log("CUSTOMER_COMPONENT addTravelDocument call start")
        var requestURL: HttpUrl? = null

        try {
            val response = customerClient.customerService.addTravelDocument(
                fullUrl = url,
                request = travelDocument.toTravelDocumentsRequestDto()
            )
            requestURL = response.raw().request().url()
            parseResponse(response, Any::class.java)
            val result = Any()

            log("CUSTOMER_COMPONENT addTravelDocument success.\nurl : $requestURL\nresponse: $result")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT addTravelDocument call failed.\nurl : $requestURL\nexception: $e")
            throw mapException(e)
        }
    }
    // endregion

    // region Notification
    @Throws(TravelApiException::class)
    suspend fun associateDeviceForNotifications(customerId: String, appId: String, deviceToken: String) {
        // Read before the try block, so anything thrown while getting the token reaches the caller
        // without going through mapException.
        val token = authorizationToken
        log("CUSTOMER_COMPONENT associateDeviceForNotifications call start")
        var requestURL: HttpUrl? = null

        try {
            val response = customerClient.customerService.associateDeviceForNotifications(
                customerId = customerId,
                authorizationToken = token,
                request = NotificationsSubscriptionRequestDto(
                    InstalledAppRequestDto(
                        appId, DeviceDto(
                            deviceNotificationToken = deviceToken
                        )
                    )
                )
            )
            requestURL = response.raw().request().url()
            parseResponse(response, Any::class.java)
            val result = Any()

            log("CUSTOMER_COMPONENT associateDeviceForNotifications success.\nurl : $requestURL\nresponse: $result")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT associateDeviceForNotifications call failed.\nurl : $requestURL\nexception: $e")
            throw mapException(e)
        }
    }

    // endregion

    suspend fun deleteMe(email: String, comment: String, feedback: Boolean?): DeleteMe? {
        // Read outside the try block, so a failure here is not passed through mapHttpException.
        val token = authorizationToken

        return try {
            val response = customerClient.customerService.deleteMe(
                authorizationToken = token,
                request = DeleteMeRequestDto(
                    email = email,
                    comment = comment,
                    feedback = feedback,
                )
            )

            // An empty body makes this function return null rather than throw, so callers must
            // handle null as well as exceptions.
            val body = response.body()

            if (body != null) {
                body.toDeleteMe()
            } else null
        } catch (e: Exception) {
            // Unlike the other calls, this one maps with mapHttpException and writes no log lines.
            throw mapHttpException(e)
        }
    }
}
