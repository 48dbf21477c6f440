package com.garneren.mobile.android.cul.offer

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag.AmexBagRequest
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
 * Contract of the ancillary offer repository.
 */
interface IAncillaryOfferRepository {
    /**
     * Fetches the offer of a reservation.
     *
     * @param reservationId Reservation identifier.
     * @return A [OfferResponse] representing the offer that gives information on available offers.
     */
    suspend fun fetchOffer(reservationId: String): OfferResponse?

    /**
     * Fetches the offer of a reservation for a product class.
     *
     * @param reservationId Reservation identifier.
     * @param productClass product class.
     * @return A [OfferResponse] representing the offer that gives information on available offers.
     */
    suspend fun getProductOffer(
        reservationId: String,
        productClass: ProductClass
    ): OfferResponse?

    /**
     * Fetches the shopping cart of a reservation.
     *
     * @param reservationId Reservation identifier.
     * @return [CartResponse] representing the shopping cart for a given reservation id.
     */
    suspend fun getShoppingCart(reservationId: String): CartResponse?

    /**
     * This operation allows to delete the shopping cart of a user for a specified reservation id.
     */
    suspend fun clearShoppingCart(reservationId: String)

    /**
     * This operation allows to add products to the shopping cart.
     *
     * @param reservationId Reservation identifier.
     * @param productsToAdd list of [ProductToAdd] object representing all products to add in cart.
     * @return [CartResponse] containing added product(s) to the cart for a given reservation id.
     */
    suspend fun addProductsToCart(
        reservationId: String,
        productsToAdd: List<ProductToAdd>
    ): CartResponse?

    /**
     * This operation allows to add amex bag reward.
     *
     * @param reservationId Reservation identifier.
     * @param request [AmexBagRequest] of the amex bag to add.
     */
    suspend fun addAmexBag(reservationId: String, request: AmexBagRequest)

    /**
     * This operation allows to remove product(s) from the shopping cart.
     *
     * @param reservationId Reservation identifier.
     */
    suspend fun removeProductFromCart(reservationId: String)

    /**
     * Returns the ancillaries available for a reservation.
     *
     * @param reservationId Reservation identifier.
     * @return [AvailableAncillariesResponse] containing a list of available ancillaries for a
     * specific booking id.
     */
    suspend fun getAvailableAncillaries(reservationId: String): AvailableAncillariesResponse?

    /**
     * Returns the ancillaries available for a reservation, filtered by product classes and
     * passengers.
     *
     * @param reservationId Reservation identifier.
     * @param productClasses list of [ProductClass].
     * @param passengers List of passengers.
     * @param refresh Refresh flag passed along with the request.
     * @return [AvailableAncillariesResponse] containing a list of available ancillaries for a
     * specific booking id.
     */
    suspend fun postAvailableOffers(
        reservationId: String,
        productClasses: List<ProductClass>,
        passengers: List<Passenger>? = null,
        refresh: Boolean? = null
    ): AvailableAncillariesResponse?

    /**
     * Returns the operational seat map for a specific reservation and flight.
     *
     * @param reservationId Reservation identifier.
     * @return [SeatMapResponse] containing the operational seat map for a specific booking id and flight.
     */
    suspend fun getSeatMap(
        data: OperationalSeatMapData,
        reservationId: String,
        flightId: String
    ): SeatMapResponse?

    /**
     * Sends a reseat bundle request for the seat at the given row and column.
     *
     * @param reservationId Reservation identifier.
     */
    suspend fun reseatBundle(
        reservationId: String,
        rowNumber: Int,
        columnCode: String
    )

    /**
     * Returns reservation details for a given reservation id.
     *
     * @param reservationId Reservation identifier.
     */
    suspend fun getReservationDetail(
        reservationId: String,
    ): ReservationDetail?
}
