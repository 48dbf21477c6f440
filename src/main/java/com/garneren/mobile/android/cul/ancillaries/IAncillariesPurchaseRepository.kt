/*
 * Declares the contract for buying ancillaries against a reservation, keyed by a pnr string except
 * for the passenger update and cart removal calls. Suspending calls load or change the
 * reservation, shop results, offers and cart. The reservation, passengers, available ancillaries
 * and cart each also have a non-suspending getter and a Flow for the same pnr. The last two
 * methods turn a pnr and flow options into Intents for the seat map or ancillary purchase screens.
 */
package com.garneren.mobile.android.cul.ancillaries

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag.AmexBagRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap.OperationalSeatMapData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.Flow

interface IAncillariesPurchaseRepository {

    /**
     * Returns nothing, so a caller reads the loaded reservation back through getReservation or
     * getReservationFlow.
     */
    suspend fun getReservationDetail(
        pnr: String
    )

    fun getReservationFlow(
        pnr: String
    ): Flow<AncillariesReservation?>

    /**
     * Non-suspending and nullable, so callers must handle a pnr with no reservation available.
     */
    fun getReservation(
        pnr: String
    ): AncillariesReservation?

    suspend fun refreshReservation(
        pnr: String
    )

    /**
     * Takes a passenger id instead of a pnr, with pax as an integer and tier as a free string.
     */
    suspend fun updatePassengerDetails(
        id: String,
        firstName: String,
        lastName: String,
        pax: Int,
        tier: String,
    )

    fun hasCart(
        pnr: String
    ): Boolean

    fun getPassengers(
        pnr: String
    ): List<AncillariesPassenger>

    fun getPassengersFlow(pnr: String): Flow<List<AncillariesPassenger>>

    /**
     * By default, passengers is null and isCheckinContext is false, and the caller must handle a
     * null response.
     */
    suspend fun postShop(
        pnr: String,
        passengers: List<AncillariesInput.Passenger>? = null,
        isCheckinContext: Boolean = false,
    ): AvailableAncillariesResponse?

    suspend fun startNewShop(
        pnr: String,
        passengers: List<AncillariesInput.Passenger>? = null,
    ): AvailableAncillariesResponse?

    suspend fun getAvailableAncillaries(
        pnr: String,
        isCheckinContext: Boolean,
    ): AvailableAncillariesResponse?

    fun getCachedAvailableAncillaries(pnr: String): AvailableAncillariesResponse?

    fun getAvailableAncillariesFlow(pnr: String): Flow<AvailableAncillariesResponse?>

    /**
     * productIds defaults to an empty list, so a caller may pass only the product class.
     */
    suspend fun loadProductOffer(
        pnr: String,
        productClass: ProductClass,
        productIds: List<String> = emptyList(),
    ): OfferResponse?

    suspend fun getOffer(
        pnr: String
    ): OfferResponse?

    suspend fun addAmexBag(pnr: String, amexBagRequest: AmexBagRequest)
    suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>)
    /**
     * Identifies items by id alone, without a pnr, and shouldRefresh defaults to false.
     */
    suspend fun removeProductFromCart(ids: List<String>, shouldRefresh: Boolean = false)
    /**
     * segmentId is optional and defaults to null, and the cart result is nullable.
     */
    suspend fun getCart(pnr: String, segmentId: String? = null): CartResponse?
    fun getCachedCart(pnr: String): CartResponse?
    fun getCartFlow(pnr: String): Flow<CartResponse?>
    /**
     * Not suspending, so it can be called outside a coroutine.
     */
    fun clearCache(pnr: String)

    /**
     * Needs an Android Context to build the Intent, and the route fields and seat map data are all
     * nullable.
     */
    fun getSeatMapIntent(
        context: Context,
        pnr: String,
        segmentId: String?,
        connectionId: String?,
        origin: String?,
        destination: String?,
        seatMapData: OperationalSeatMapData?,
        analyticsFlow: AnalyticsCheckoutFlow,
        nextAction: AncillariesInput.NextAction
    ): Intent

    /**
     * Builds the intent that opens the ancillaries flow for the given product.
     */
    fun getAncillaryIntent(
        context: Context,
        pnr: String,
        productClass: ProductClass?,
        analyticsFlow: AnalyticsCheckoutFlow,
        nextAction: AncillariesInput.NextAction,
        segmentId: String? = null,
        connectionId: String? = null,
        isSeatProductInCheckinWindow: Boolean = false,
        shopId: String? = null,
        bookingCode: String? = null,
        passengers: List<AncillariesInput.Passenger>? = null,
        feedbackData: FeedbackData? = null,
        origin: String? = null,
        destination: String? = null,
        language: String? = null,
        isCheckinContext: Boolean = false,
    ): Intent
}
