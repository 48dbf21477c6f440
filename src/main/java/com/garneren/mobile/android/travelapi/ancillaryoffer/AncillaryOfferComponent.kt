/*
 * Process-wide entry point for ancillary-offer calls: seat maps, carts, bundles, offers and
 * reservation details. Each public suspend function forwards to one AncillaryOfferApiService call,
 * sometimes after mapping a model to a request DTO first. init must run before any call, and only
 * its first call has an effect: it stores the config provider, builds the service and keeps two
 * flag lambdas. The available-ancillaries calls read those flags on every call to choose a header
 * value. replaceProductsInCart chains a cart read, a release for each matching cart link and a
 * final add.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toAmexBagRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toSeatmapAggregatedBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.toSeatmapBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.service.AncillaryOfferApiService
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.toOperationalSeatMapRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag.AmexBagRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.availableancillaries.AvailableAncillariesRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.bundlereseat.BundleReseat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap.OperationalSeatMapData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapAggregatedBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.bundle.BundleResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.ReservationDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A singleton, so every caller shares one service; calling any method before init fails when the
 * unset lateinit property is read.
 */
object AncillaryOfferComponent {

    private lateinit var travelApiConfigProvider: ITravelApiConfigProvider
    private lateinit var ancillaryOfferApiService: AncillaryOfferApiService
    /**
     * Stored as lambdas rather than Booleans, so each request sees the flag's value at call time,
     * not its value at init.
     */
    private lateinit var isHandbagFusionHeaderToBeDisplayed: (() -> Boolean)
    private lateinit var isBTUHeaderToBeDisplayed: (() -> Boolean)
    /**
     * Guards init so that only the first call assigns the fields above.
     */
    private val initialized = AtomicBoolean()

    suspend fun postAvailableAncillaries(
        body: AvailableAncillariesRequest,
        isUpsellCall: Boolean?
    ): AvailableAncillariesResponse? {
        // BTU is checked first: if both flags are true the value is "APPVersion-BTU" and the
        // Handbag lambda is never invoked. If both are false the value is null.
        val isFusionHandbagHeaderToDisplay = when {
            isBTUHeaderToBeDisplayed.invoke() -> {
                "APPVersion-BTU"
            }
            isHandbagFusionHeaderToBeDisplayed.invoke() -> {
                "APPVersion-Handbag"
            }
            else -> {
                null
            }
        }
        return ancillaryOfferApiService.postAvailableAncillaries(
            isFusionHandbagHeaderToDisplay,
            body,
            isUpsellCall
        )
    }

    suspend fun getAvailableAncillaries(reservationId: String): AvailableAncillariesResponse? {
        // Same header selection as postAvailableAncillaries; change both together or the GET and
        // POST variants will send different headers.
        val isFusionHandbagHeaderToDisplay = when {
            isBTUHeaderToBeDisplayed.invoke() -> {
                "APPVersion-BTU"
            }
            isHandbagFusionHeaderToBeDisplayed.invoke() -> {
                "APPVersion-Handbag"
            }
            else -> {
                null
            }
        }
        return ancillaryOfferApiService.getAvailableAncillaries(
            reservationId,
            isFusionHandbagHeaderToDisplay
        )
    }

    suspend fun getSeatMap(
        reservationId: String,
        body: SeatmapBody,
        isUpsellCall: Boolean? = null,
    ): SeatMapResponse? {
        // The domain body is converted to its DTO here. isUpsellCall defaults to null and is
        // passed on unchanged.
        return ancillaryOfferApiService.postSeatmap(reservationId, body.toSeatmapBodyDto(), isUpsellCall)
    }

    suspend fun getAggregatedSeatMap(
        reservationId: String, body: SeatmapAggregatedBody
    ): SeatMapResponse? {
        // Uses the cabin-upsell seat map endpoint with the aggregated body converted to its DTO.
        return ancillaryOfferApiService.postSeatmapCabinUpsell(
            reservationId,
            body.toSeatmapAggregatedBodyDto()
        )
    }

    suspend fun addProductsToCart(
        reservationId: String, products: List<ProductToAdd>
    ): CartResponse? {
        return ancillaryOfferApiService.addProductsToCart(reservationId, products)
    }

    suspend fun reseatBundle(
        reservationId: String, bundle: BundleReseat
    ) {
        // The service result is not returned, so callers only see completion or an exception.
        ancillaryOfferApiService.bundleReseat(reservationId, bundle)
    }

    suspend fun getCart(
        reservationId: String
    ): CartResponse? {
        return ancillaryOfferApiService.getCartResponse(reservationId)
    }

    suspend fun deleteCart(
        reservationId: String
    ) {
        // Clears the whole cart for the reservation and returns nothing.
        ancillaryOfferApiService.clearShoppingCart(reservationId)
    }

    suspend fun getOperationalSeatMap(
        data: OperationalSeatMapData, reservationId: String, flightId: String
    ): SeatMapResponse? {
        // The API secret is read from the config provider on each call and built into the request
        // DTO, so init must have stored the provider first.
        return ancillaryOfferApiService.postOperationalSeatMap(
            data.toOperationalSeatMapRequestDto(travelApiConfigProvider.getApiSecret()),
            reservationId,
            flightId
        )
    }

    suspend fun addAmexBag(
        reservationId: String, amexBagRequest: AmexBagRequest
    ) {
        // The mapping is done by a top-level factory function, not an extension on the request.
        val amexBagRequestDto = toAmexBagRequestDto(amexBagRequest)
        ancillaryOfferApiService.activateAmexBag(reservationId, amexBagRequestDto)
    }

    suspend fun getOffer(
        reservationId: String
    ): OfferResponse? {
        // getOffer goes to the service's getAllianzFusionOffers call; getOfferByProductClass below
        // narrows the request by product class.
        return ancillaryOfferApiService.getAllianzFusionOffers(reservationId)
    }

    suspend fun getBundle(
        reservationId: String
    ): BundleResponse? {
        return ancillaryOfferApiService.getBundleResponse(reservationId)
    }

    suspend fun getSimpleSeatMapBundle(
        reservationId: String
    ): BundleResponse? {
        // Reuses getBundle with a literal suffix on the id, e.g. "ABC" becomes
        // "ABC&simpleSeatMap=true". The effect depends on how the service puts the id into its
        // URL.
        return getBundle("$reservationId&simpleSeatMap=true")
    }

    suspend fun getReservationString(
        reservationId: String
    ): String? {
        // Returns the service's seat map skin response as a raw string, with no parsing.
        return ancillaryOfferApiService.getSeatmapSkin(reservationId)
    }

    suspend fun getReservationDetail(
        reservationId: String
    ): ReservationDetail? {
        return ancillaryOfferApiService.getReservationDetail(reservationId)
    }

    suspend fun getOfferByProductClass(
        reservationId: String, productClass: ProductClass
    ): OfferResponse? {
        return ancillaryOfferApiService.getOffersForProduct(reservationId, productClass)
    }

    fun init(
        travelApiConfigProvider: ITravelApiConfigProvider,
        travelAuthorizationProvider: ITravelApiAuthorizationProvider,
        customerVersionName: String,
        dynatraceRepository: IDynatraceRepository,
        isHandbagFusionHeaderToBeDisplayed: (() -> Boolean),
        isBTUHeaderToBeDisplayed: (() -> Boolean),
        flexEnvironmentInterceptor: FlexEnvironmentInterceptor
    ) {
        // getAndSet returns the old value, so only the first caller sees false and assigns. Later
        // calls with different providers or flags are silently ignored.
        if (!initialized.getAndSet(true)) {
            this.travelApiConfigProvider = travelApiConfigProvider
            ancillaryOfferApiService = AncillaryOfferApiService(
                travelApiConfigProvider, travelAuthorizationProvider, customerVersionName, flexEnvironmentInterceptor, dynatraceRepository
            )
            this.isHandbagFusionHeaderToBeDisplayed = isHandbagFusionHeaderToBeDisplayed
            this.isBTUHeaderToBeDisplayed = isBTUHeaderToBeDisplayed
        }
    }

    suspend fun releaseSeats(reservationId: String) {
        // The argument goes straight to removeProductFromCart. replaceProductsInCart passes cart
        // link values here rather than a reservation id.
        ancillaryOfferApiService.removeProductFromCart(reservationId)
    }

    suspend fun replaceProductsInCart(
        reservationId: String,
        products: List<ProductToAdd>,
        passengerId: String,
        segmentId: String?
    ): CartResponse? {
        // The cart is fetched fresh so the removal below works from the server's current contents.
        // A null cart means no products match.
        val cart = ancillaryOfferApiService.getCartResponse(reservationId)
        // An item matches when it has the same passenger, a product class among those being added,
        // and the same segment. A null segmentId matches any segment. Example: adding a seat for
        // passenger P1 with segmentId null selects P1's seat items on every segment.
        val existingProducts = cart?.productList
            .orEmpty()
            .filter {
                it.passengerId == passengerId &&
                        (segmentId == null || (segmentId == it.segmentId.toString())) &&
                        products.map { toAdd -> toAdd.productClass }.contains(it.productClass)
            }
        // Bundled items use the bundle's parent link when present, so the whole bundle is
        // released. toSet makes items sharing one parent release it only once. Items with no
        // usable link are dropped.
        val cartLinks = existingProducts.mapNotNull {
            if (it.bundleId != null) it.cartLinks?.parentLink ?: it.cartLinks?.selfLink else it.cartLinks?.selfLink
        }.toSet()
        cartLinks.forEach {
            // Releases run one after another, and each failure is swallowed, so one failed release
            // neither stops the rest nor blocks the add.
            try {
                // delete previous seat
                releaseSeats(it)
            } catch (ignored: Exception) {
                //nothing to do
            }
        }
        // The add runs even if some releases failed, so the old and new products may both end up
        // in the cart.
        return addProductsToCart(reservationId, products)
    }
}
