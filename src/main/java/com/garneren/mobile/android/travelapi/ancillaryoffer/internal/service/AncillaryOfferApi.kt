/*
 * Declares the Retrofit calls for ancillary shops, carts, seat maps, bundles, reservations and the
 * Amex bag activation, each a suspend function that returns a Retrofit Response so callers check
 * the HTTP status and body themselves. Only three calls have a fixed path. The others take a
 * caller-built URL through @Url, which replaces the base URL for that request. Calls that return
 * ResponseBody hand back the raw body. Calls with no typed result leave parsing to the caller.
 * Optional header and query arguments left null are omitted from the request.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.service

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.amexbag.AmexBagRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries.AvailableAncillariesRequestBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries.OperationalSeatMapRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart.BundleReseatDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart.ProductToAddDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.AvailableAncillariesResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatmapAggregatedBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatmapBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle.BundleResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.CartResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.OfferResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.ProductOfferDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.reservation.ReservationDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.SeatMapResponseDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Data access layer of AncillaryOffer API.
 */
internal interface AncillaryOfferApi {

    /**
     * The leading slash resolves the path against the host root, dropping any path in the base
     * URL. The orderId argument fills the shop_id segment.
     */
    @GET("/mobile/ancillaryshops/v4/{shop_id}")
    @Headers("Accept: application/json")
    suspend fun getAvailableAncillaries(
        @Header("AFKL-ABTEST") abTestName: String? = null,
        @Path("shop_id") orderId: String
    ): Response<AvailableAncillariesResponseDto>

    /**
     * Creates a shop from the request body. priceInMiles is sent as text and only appended when
     * non-null, so the default call has no query string.
     */
    @POST("/mobile/ancillaryshops/v4")
    @Headers("Accept: application/json")
    suspend fun postAvailableAncillaries(
        @Header("AFKL-ABTEST") abTestName: String? = null,
        @Body offerRequestBodyDto: AvailableAncillariesRequestBodyDto,
        @Query("priceInMiles") priceInMiles: String? = null
    ): Response<AvailableAncillariesResponseDto>

    /**
     * The product list is sent as one request body through the configured converter. The caller
     * owns the full cart URL.
     */
    @POST
    suspend fun addProductsToCart(
        @Url url: String,
        @Body productToAddList: List<ProductToAddDto>
    ): Response<CartResponseDto>

    /**
     * Unlike addProductsToCart, the cart contents come back as a bare list of product offers.
     */
    @GET
    suspend fun getShoppingCart(
        @Url url: String
    ): Response<List<ProductOfferDto>>

    @DELETE
    suspend fun removeProductFromCart(
        @Url url: String
    ): Response<ResponseBody>

    @GET
    suspend fun getOffersForProduct(
        @Url url: String
    ): Response<OfferResponseDto>

    /**
     * Same optional priceInMiles rule as postAvailableAncillaries. The body carries the seat map
     * availability request.
     */
    @POST
    suspend fun postSeatmap(
        @Url url: String,
        @Body seatmapAvailabilityRequestDto: SeatmapBodyDto,
        @Query("priceInMiles") priceInMiles: String? = null
    ): Response<SeatMapResponseDto>

    @GET
    @Headers("Accept: */*")
    suspend fun getSeatmapSkin(
        @Url url: String
    ): Response<ResponseBody>

    @DELETE
    suspend fun clearShoppingCart(
        @Url url: String
    ): Response<ResponseBody>

    @PUT
    suspend fun bundleReseat(
        @Url url: String,
        @Body cartBody: BundleReseatDto
    ): Response<ResponseBody>

    @GET
    suspend fun getBundleResponse(
        @Url url: String
    ): Response<BundleResponseDto>

    /**
     * PATCH sends only the Amex bag request body to the given URL. The result is returned
     * unparsed.
     */
    @PATCH
    suspend fun activateAmexBag(
        @Url url: String,
        @Body bodyDto: AmexBagRequestDto
    ): Response<ResponseBody>

    @GET
    suspend fun getReservationDetail(
        @Url url: String
    ): Response<ReservationDetailDto>

    @POST
    suspend fun postSeatmapCabinUpsell(
        @Url url: String,
        @Body body: SeatmapAggregatedBodyDto
    ): Response<SeatMapResponseDto>

    /**
     * The Boolean query is written as "true" or "false". The fully qualified annotation is the
     * same Query used elsewhere.
     */
    @Headers("Accept: application/json")
    @POST("/mobile/seatoffers/v2/seatmaps/operational")
    suspend fun postOperationalSeatMap(
        @retrofit2.http.Query("seatAvailability") seatAvailability: Boolean,
        @Body body: OperationalSeatMapRequestDto
    ): Response<SeatMapResponseDto>
}
