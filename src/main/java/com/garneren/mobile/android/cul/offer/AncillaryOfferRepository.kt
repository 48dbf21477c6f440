/*
 * Implements the ancillary offer contract by forwarding each call to the Travel API ancillary
 * offer component, keyed by reservation id. Most methods pass their arguments straight through and
 * return the component's nullable result unchanged. postAvailableOffers and reseatBundle first
 * pack their arguments into request objects. The only state is the component reference, so the
 * methods can be called in any order.
 */
package com.garneren.mobile.android.cul.offer

import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag.AmexBagRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.availableancillaries.AvailableAncillariesRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.bundlereseat.BundleReseat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap.OperationalSeatMapData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Passenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.ReservationDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Real implementation of the ancillary offer repository.
 *
 * This is responsible of calling the ancillary offer component from the Travel API.
 */
internal class AncillaryOfferRepository(
    private val component: AncillaryOfferComponent
) : IAncillaryOfferRepository {

    /**
     * @see [IAncillaryOfferRepository.fetchOffer]
     */
    override suspend fun fetchOffer(reservationId: String): OfferResponse? {
        // Returns the component's result as is, null included, with no mapping.
        return component.getOffer(reservationId)
    }

    /**
     * @see [IAncillaryOfferRepository.getProductOffer]
     */
    override suspend fun getProductOffer(
        reservationId: String,
        productClass: ProductClass
    ): OfferResponse? {
        // The product class goes to the component, which returns the offer for that one class, or
        // null.
        return component.getOfferByProductClass(reservationId, productClass)
    }

    /**
     * @see [IAncillaryOfferRepository.getShoppingCart]
     */
    override suspend fun getShoppingCart(reservationId: String): CartResponse? {
        // Reads the cart for the reservation and passes the component's nullable cart through.
        return component.getCart(reservationId)
    }

    /**
     * @see [IAncillaryOfferRepository.clearShoppingCart]
     */
    override suspend fun clearShoppingCart(reservationId: String) {
        // Nothing is returned, so a failed delete can surface only as an exception from the
        // component.
        component.deleteCart(reservationId)
    }

    /**
     * @see [IAncillaryOfferRepository.addProductsToCart]
     */
    override suspend fun addProductsToCart(
        reservationId: String,
        productsToAdd: List<ProductToAdd>
    ): CartResponse? {
        // The whole product list goes in a single call, and the component's resulting cart,
        // possibly null, is returned.
        return component.addProductsToCart(reservationId, productsToAdd)
    }

    /**
     * @see [IAncillaryOfferRepository.removeProductFromCart]
     */
    override suspend fun removeProductFromCart(reservationId: String) {
        // Calls component.releaseSeats with only the reservation id, so no particular product is
        // named in the request.
        component.releaseSeats(reservationId)
    }

    /**
     * @see [IAncillaryOfferRepository.getAvailableAncillaries]
     */
    override suspend fun getAvailableAncillaries(reservationId: String): AvailableAncillariesResponse? {
        // Unfiltered variant; postAvailableOffers is the one that narrows by product class and
        // passenger.
        return component.getAvailableAncillaries(reservationId)
    }

    /**
     * @see [IAncillaryOfferRepository.getSeatMap]
     */
    override suspend fun getSeatMap(
        data: OperationalSeatMapData,
        reservationId: String,
        flightId: String
    ): SeatMapResponse? {
        // Named arguments bind each value to the matching component parameter, although this
        // method takes data first and the ids after.
        return component.getOperationalSeatMap(
            data = data,
            reservationId = reservationId,
            flightId = flightId
        )
    }

    /**
     * @see [IAncillaryOfferRepository.postAvailableOffers]
     */
    override suspend fun postAvailableOffers(
        reservationId: String,
        productClasses: List<ProductClass>,
        passengers: List<Passenger>?,
        refresh: Boolean?,
    ): AvailableAncillariesResponse? {
        // Id, classes and optional passengers form one request body, while refresh travels
        // separately; a call through the interface with only an id and a class list sends null for
        // both passengers and refresh.
        return component.postAvailableAncillaries(
            AvailableAncillariesRequest(reservationId, productClasses, passengers),
            refresh
        )
    }

    /**
     * @see [IAncillaryOfferRepository.addAmexBag]
     */
    override suspend fun addAmexBag(reservationId: String, request: AmexBagRequest) {
        // Returns the component's Unit result, so callers get no confirmation value.
        return component.addAmexBag(reservationId, request)
    }

    /**
     * Reseats the seat at the caller's row and column, for example row 12 and column "C"; the
     * request always carries the SEAT class name with them.
     */
    override suspend fun reseatBundle(
        reservationId: String,
        rowNumber: Int,
        columnCode: String
    ) {
        component.reseatBundle(
            reservationId,
            BundleReseat(
                ProductClass.SEAT.className,
                rowNumber,
                columnCode
            )
        )
    }

    /**
     * @see [IAncillaryOfferRepository.getReservationDetail]
     */
    override suspend fun getReservationDetail(reservationId: String): ReservationDetail? {
        // Passes through the component's reservation detail, which may be null.
        return component.getReservationDetail(reservationId)
    }
}
