/*
 * Wraps a Retrofit API for ancillary offers, covering carts, offers, available ancillaries,
 * bundles, reservation detail, seat maps and Amex bag activation. The constructor builds one
 * OkHttp client with two interceptors and one Gson-backed Retrofit instance, then creates the API
 * proxy from it. Each public suspend method calls one endpoint, passes the raw Response through
 * unwrapResponse and, when a body comes back, maps the DTO to a public model with a factory
 * function. unwrapResponse turns 204 into null, returns the body of other successful responses,
 * and on failure builds an exception, reports it to Dynatrace and throws it. Error parsing reuses
 * the stored Retrofit instance, so error bodies are read with the same converter setup as normal
 * bodies.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.service

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toAvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toBundleReseatDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toBundleResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toCartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toCartResponseFromProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toOfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toProductToAddDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toReservationDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toRequestBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toSeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.amexbag.AmexBagRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries.OperationalSeatMapRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatmapAggregatedBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatmapBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.exception.APIErrorWrapper
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.availableancillaries.AvailableAncillariesRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.bundlereseat.BundleReseat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.bundle.BundleResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiException
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiExceptionList
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.ReservationDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * The config provider, authorization provider and version name are only used in init to build the
 * component interceptor; the Dynatrace repository is kept for reporting failed calls.
 */
internal class AncillaryOfferApiService(
    travelApiConfigProvider: ITravelApiConfigProvider,
    travelAuthorizationProvider: ITravelApiAuthorizationProvider,
    consumerVersionName: String,
    flexEnvironmentInterceptor: FlexEnvironmentInterceptor,
    private val dynatraceRepository: IDynatraceRepository
) : TravelApiClient(travelApiConfigProvider) {

    /**
     * Kept as a field, not a local, because toApiException asks it for a response body converter
     * when parsing error bodies.
     */
    private val retrofit: Retrofit
    private val ancillaryOfferApi: AncillaryOfferApi

    init {
        // The environment interceptor comes before the component interceptor in the list handed to
        // createClientBuilder.
        val interceptors =
            listOf<Interceptor>(
                flexEnvironmentInterceptor,
                AncillaryOfferComponentInterceptor(travelApiConfigProvider, travelAuthorizationProvider, consumerVersionName)
            )

        val builder: OkHttpClient.Builder = createClientBuilder(interceptors)
        val client: OkHttpClient = builder.build()
        val gsonConverterFactory = GsonConverterFactory.create()
        val retrofitBuilder: Retrofit.Builder = createRetrofitBuilder(client, gsonConverterFactory)

        retrofit = retrofitBuilder.build()

        // Every endpoint method below goes through this proxy.
        this.ancillaryOfferApi = retrofit.create(AncillaryOfferApi::class.java)
    }

    /**
     * Each ProductToAdd is mapped to its DTO before sending; the result is null on 204 or when a
     * successful response has no body.
     */
    suspend fun addProductsToCart(cartId: String, products: List<ProductToAdd>): CartResponse? {
        return unwrapResponse(ancillaryOfferApi.addProductsToCart(
            cartId,
            products.map { it.toProductToAddDto() }
        ))?.toCartResponse()
    }

    /**
     * The body is discarded; the call only matters for its side effect and for throwing on a
     * failed status.
     */
    suspend fun clearShoppingCart(cartId: String) {
        unwrapResponse(ancillaryOfferApi.clearShoppingCart(cartId))
    }

    /**
     * Maps with toCartResponseFromProducts, a different mapper from the one addProductsToCart uses
     * on its response.
     */
    suspend fun getCartResponse(cartId: String): CartResponse? {
        val cartResponse = unwrapResponse(ancillaryOfferApi.getShoppingCart(cartId))
        return cartResponse?.toCartResponseFromProducts()
    }

    /**
     * Only the cart ID is sent; any body is discarded and only a failed status has an effect, by
     * throwing.
     */
    suspend fun removeProductFromCart(cartId: String) {
        unwrapResponse(ancillaryOfferApi.removeProductFromCart(cartId))
    }

    suspend fun getOffersForProduct(
        cartId: String,
        productClass: ProductClass
    ): OfferResponse? {
        // The product class is not sent to the server; it is passed to the mapper alone.
        return unwrapResponse(ancillaryOfferApi.getOffersForProduct(cartId)
        )?.toOfferResponse(productClass = productClass)
    }

    /**
     * Calls the same endpoint as getOffersForProduct, but always maps as INSURANCE with the
     * allianzFusion flag set.
     */
    suspend fun getAllianzFusionOffers(
        cartId: String
    ): OfferResponse? {
        return unwrapResponse(ancillaryOfferApi.getOffersForProduct(cartId)
        )?.toOfferResponse(productClass = ProductClass.INSURANCE, allianzFusion = true)
    }

    suspend fun getAvailableAncillaries(
        reservationId: String,
        lastName: String?
    ): AvailableAncillariesResponse? {
        // The API method takes the last name first and the reservation ID second, the reverse of
        // this method's parameters.
        return unwrapResponse(
            ancillaryOfferApi.getAvailableAncillaries(
                lastName, reservationId
            )
        )?.toAvailableAncillariesResponse()
    }

    suspend fun postAvailableAncillaries(
        reservationId: String?,
        availableAncillariesRequest: AvailableAncillariesRequest,
        isTripFlat: Boolean?
    ): AvailableAncillariesResponse? {
        // The flag is sent as the text "true" or "false"; a null flag stays null and is passed on
        // as such.
        return unwrapResponse(
            ancillaryOfferApi.postAvailableAncillaries(
                reservationId,
                availableAncillariesRequest.toRequestBodyDto(),
                isTripFlat?.toString()
            )
        )?.toAvailableAncillariesResponse()
    }

    suspend fun getBundleResponse(cartId: String) : BundleResponse? {
        // toBundleResponse is called as a plain function on the DTO, not as an extension.
        return unwrapResponse(ancillaryOfferApi.getBundleResponse(cartId))?.let { toBundleResponse(it) }
    }

    suspend fun getReservationDetail(reservationId: String) : ReservationDetail? {
        return unwrapResponse(ancillaryOfferApi.getReservationDetail(reservationId))?.toReservationDetail()
    }

    suspend fun bundleReseat(reservationId: String, bundleReseat: BundleReseat) {
        unwrapResponse(ancillaryOfferApi.bundleReseat(
            reservationId,
            toBundleReseatDto(bundleReseat)
        ))
    }

    /**
     * The trip flag goes to the priceInMiles argument as text. Missing passenger or segment IDs in
     * the body become empty strings before they reach the mapper.
     */
    suspend fun postSeatmap(
        reservationId: String,
        seatmapBody: SeatmapBodyDto,
        isTripFlat: Boolean?
    ): SeatMapResponse? {
        return unwrapResponse(
            ancillaryOfferApi.postSeatmap(
                url = reservationId,
                seatmapAvailabilityRequestDto = seatmapBody,
                priceInMiles = isTripFlat?.toString()
            )
        )?.toSeatMapResponse(seatmapBody.passengerId.orEmpty(), seatmapBody.segmentId.orEmpty())
    }

    suspend fun postSeatmapCabinUpsell(
        reservationId: String,
        seatmapBody: SeatmapAggregatedBodyDto
    ): SeatMapResponse? {
        // Same mapping as postSeatmap, with the passenger and segment IDs again taken from the
        // request body.
        return unwrapResponse(
            ancillaryOfferApi.postSeatmapCabinUpsell(
                url = reservationId,
                body = seatmapBody
            )
        )?.toSeatMapResponse(seatmapBody.passengerId.orEmpty(), seatmapBody.segmentId.orEmpty())
    }

    /**
     * Unlike the other seat map calls, the passenger and segment IDs come from the caller rather
     * than from the body, and seat availability is always requested.
     */
    suspend fun postOperationalSeatMap(
        operationalSeatMapRequestDto: OperationalSeatMapRequestDto,
        passengerId: String,
        segmentID: String
    ): SeatMapResponse? {
        return unwrapResponse(
            ancillaryOfferApi.postOperationalSeatMap(
                seatAvailability = true,
                body = operationalSeatMapRequestDto
            )
        )?.toSeatMapResponse(passengerId, segmentID)
    }

    /**
     * Any body is discarded; a failed status still throws via unwrapResponse.
     */
    suspend fun activateAmexBag(reservationId: String, amexBagBadDto: AmexBagRequestDto) {
        unwrapResponse(ancillaryOfferApi.activateAmexBag(
            url = reservationId,
            bodyDto = amexBagBadDto
        ))
    }

    /**
     * Retrieves the seatmap skin based on the provided reservation ID.
     *
     * @param reservationId The unique ID of the reservation for which the seatmap skin is requested.
     * @return The seatmap skin as a [String], or null if the response is empty.
     * @throws IOException If reading the response body fails.
     */
    @Throws(IOException::class)
    suspend fun getSeatmapSkin(reservationId: String): String? {
        // The body is left raw, so reading it with string() below consumes it; an empty string is
        // turned into null.
        val response = unwrapResponse(ancillaryOfferApi.getSeatmapSkin(reservationId))
        return response?.string()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Example: a 204 gives null, a 200 with JSON gives the parsed body, a 200 with no body gives
     * null, and a 404 is reported to Dynatrace and then thrown.
     */
    private fun <T : Any> unwrapResponse(response: Response<T>): T? {
        // Checked before isSuccessful because 204 falls inside the 2xx range and would otherwise
        // return the body.
        if (response.code() == 204) return null
        if (response.isSuccessful) return response.body()
        val exception = response.toApiException()
        dynatraceRepository.reportException(
            errorName = "ANCILLARY_OFFER_API",
            e = exception
        )
        throw exception
    }

    /**
     * Yields one of three exceptions: a list of parsed API errors, a TravelApiException when
     * parsing fails, or a TravelApiException with the status message when there is no error body.
     */
    private fun Response<*>.toApiException(): Exception {
        val errorBody: ResponseBody? = errorBody()

        return errorBody?.let {
            try {
                val gson: Converter<ResponseBody, APIErrorWrapper> =
                    retrofit.responseBodyConverter(APIErrorWrapper::class.java, arrayOfNulls(0))
                (gson.convert(errorBody) as APIErrorWrapper).errors?.map {
                    AncillaryOfferApiException(it.code, it.description)
                }?.let {
                    // This return leaves toApiException itself, because let is inline, so the
                    // empty-list fallback below is skipped.
                    return AncillaryOfferApiExceptionList(it)
                }

                // Reached only when the wrapper's errors field is null, giving an exception list
                // with no entries.
                AncillaryOfferApiExceptionList(emptyList())
            } catch (e: IOException) {
                e.printStackTrace()
                TravelApiException(0, httpErrorCode = this.code())
            }
        } ?: TravelApiException(0, httpErrorCode = this.code(), message = this.message())
    }

    companion object {

    }
}
