package com.garneren.mobile.android.travelapi.broker.internal.service

import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerBodyDto
import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerBookingsTargetUriBodyDto
import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * These are suspend functions returning Response, so non-2xx HTTP statuses come back as a Response
 * to inspect rather than as a thrown exception.
 */
internal interface BrokerService {

    /**
     * Get the deeplink to the bookings section on the B2C app for the user to see their bookings.
     *
     * @param bookingsTargetUriBody the [BrokerBookingsTargetUriBodyDto] used to call the API
     * @return the [BrokerResponseDto] containing the deep link URI to the bookings
     */
    @POST("mobile/deeplinkbroker/v2/deeplink")
    suspend fun getBookingsTargetUriDeeplink(@Body bookingsTargetUriBody: BrokerBookingsTargetUriBodyDto): Response<BrokerResponseDto>

    /**
     * Gets the Content of a target URI
     *
     * @param identifier the targetId as returned by the deeplink API
     *
     * @return data the [BrokerBodyDto] containing the required information to
     * build the required screen
     */
    @GET("mobile/deeplinkbroker/v2/deeplink/{target_id}")
    suspend fun getDeepLinkBrokerContent(@Path("target_id") identifier: String): Response<BrokerBodyDto>

    /**
     * Same endpoint as getBookingsTargetUriDeeplink. Only the body type differs, and both replies
     * parse as BrokerResponseDto.
     */
    @POST("mobile/deeplinkbroker/v2/deeplink")
    suspend fun getDeepLink(@Body boringBody: BrokerBodyDto): Response<BrokerResponseDto>
}
