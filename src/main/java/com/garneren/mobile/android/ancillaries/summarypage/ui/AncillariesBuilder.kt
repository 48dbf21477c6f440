/*
 * Builds the ordered list of ancillary cards for the summary page from the available-ancillaries
 * response, the cart and the reservation. For each product family it asks the view model for an
 * Ancillary, passing only the cart offers of the matching ProductOffer subtype plus any
 * reservation data that family needs. A card is then dropped when any cart product lists its class
 * as non-combinable. The remaining cards are sorted, reported to event tracking and returned; a
 * null response yields an empty list, and tracking still runs with it.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findEnvironmentalOfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Null inputs other than the response become empty lists before they reach the view model, so a
 * null cart or reservation still builds cards, just with no offers or segments; a null cart also
 * leaves purchasedProductClasses empty, so no card is hidden.
 */
internal fun buildAncillaries(
    viewModel: SummaryPageViewModel,
    ancillariesResponse: AvailableAncillariesResponse?,
    passengers: List<AncillariesPassenger>,
    reservationDetail: AncillariesReservation?,
    cartResponse: CartResponse?,
): List<Ancillary> {
    // "nonCombinableProducts" is a list of product class names.
    // An ancillary whose product class appears there is hidden.
    val purchasedProductClasses = cartResponse?.productList
        ?.flatMap { it.nonCombinableProducts }
        ?.distinct()
        ?: emptyList()

    // Seat cards receive reservation segments and only the SeatOffer entries of the cart.
    var seatAncillary = ancillariesResponse?.let {
        viewModel.invokeSeatAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.SeatOffer>()
                ?: emptyList(),
            reservationDetail?.segments
                ?: emptyList(),
            passengers
        )
    }

    // The comparison ignores case, so a non-combinable entry that differs from the class name only
    // in letter case still hides the card; the same test is repeated for every family below.
    if (purchasedProductClasses.any { productClass -> productClass.equals(ProductClass.SEAT.className, true) }) {
        seatAncillary = null
    }

    // Luggage is the only family given reservation connections and btus instead of segments.
    var luggageAncillary = ancillariesResponse?.let {
        viewModel.invokeLuggageAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.BaggageOffer>()
                ?: emptyList(),
            reservationDetail?.connections ?: emptyList(),
            reservationDetail?.btus
                ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass -> productClass.equals(ProductClass.LUGGAGE.className, true) }) {
        luggageAncillary = null
    }

    var insuranceAncillary = ancillariesResponse?.let {
        // Insurance gets two separately filtered cart offer lists and no reservation data.
        viewModel.invokeInsuranceAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.InsuranceOffers>()
                ?: emptyList(),
            cartResponse?.productList?.filterIsInstance<ProductOffer.AllianzFusionOffers>()
                ?: emptyList(),
            passengers
        )
    }

    if (purchasedProductClasses.any { productClass ->
            productClass.equals(
                ProductClass.INSURANCE.className,
                true
            )
        }) {
        insuranceAncillary = null
    }

    // Environmental cards use no reservation data, only cart offers and passengers.
    var environmentalAncillary = ancillariesResponse?.let {
        viewModel.invokeEnvironmentalAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.EnvironmentalOffer>()
                ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass ->
            productClass.equals(
                ProductClass.ENVIRONMENTAL.className,
                true
            )
        }) {
        environmentalAncillary = null
    }

    var wifiAncillary = ancillariesResponse?.let {
        viewModel.invokeWifiAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.WifiOffer>()
                ?: emptyList(),
            reservationDetail?.segments
                ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass -> productClass.equals(ProductClass.WIFI.className, true) }) {
        wifiAncillary = null
    }

    var loungeAncillary = ancillariesResponse?.let {
        viewModel.invokeLoungeAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.LoungeOffer>()
                ?: emptyList(),
            reservationDetail?.segments
                ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass ->
            productClass.equals(
                ProductClass.LOUNGE.className,
                true
            )
        }) {
        loungeAncillary = null
    }

    var mealAncillary = ancillariesResponse?.let {
        viewModel.invokeMealAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.MealOffer>() ?: emptyList(),
            reservationDetail?.segments ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass -> productClass.equals(ProductClass.MEAL.className, true) }) {
        mealAncillary = null
    }

    var reforestationAncillary = ancillariesResponse?.let {
        // Here ancillariesResponse is passed directly rather than the let parameter; inside this
        // let both refer to the same value.
        viewModel.buildReforestationAncillary(
            ancillariesResponse,
            cartResponse?.productList?.filterIsInstance<ProductOffer.ReforestationOffer>() ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass ->
            productClass.equals(
                ProductClass.REFORESTATION.className,
                true
            )
        }) {
        reforestationAncillary = null
    }
    var changePassAncillary = ancillariesResponse?.let {
        viewModel.buildChangePassAncillary(
            ancillariesResponse,
            cartResponse?.productList?.filterIsInstance<ProductOffer.ChangePassOffer>() ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass ->
            productClass.equals(
                ProductClass.CHANGE_PASS.className,
                true
            )
        }) {
        changePassAncillary = null
    }

    // Conciergerie, like seat, wifi, lounge and meal, is built from reservation segments.
    var conciergerieAncillary = ancillariesResponse?.let {
        viewModel.invokeConciergerieAncillary(
            it,
            cartResponse?.productList?.filterIsInstance<ProductOffer.ConciergerieOffer>()
                ?: emptyList(),
            reservationDetail?.segments
                ?: emptyList(),
            passengers
        )
    }
    if (purchasedProductClasses.any { productClass ->
            productClass.equals(
                ProductClass.CONCIERGERIE.className,
                true
            )
        }) {
        conciergerieAncillary = null
    }

    // listOfNotNull removes cards that were never built or were hidden. Display order comes from
    // ProductClass declaration order, not from this argument order: if LUGGAGE is declared before
    // SEAT, luggage is shown first.
    val data = listOfNotNull(
        seatAncillary,
        luggageAncillary,
        insuranceAncillary,
        environmentalAncillary,
        wifiAncillary,
        loungeAncillary,
        mealAncillary,
        reforestationAncillary,
        changePassAncillary,
        conciergerieAncillary,
    )
        .sortedBy { ancillary -> ancillary.productClass.ordinal }
    // Tracking receives the filtered list, so hidden cards are not reported, along with the raw
    // cart and the environmental products found across response and cart.
    viewModel.eventTracking.trackSummaryDisplayed(viewModel.input.shopId,
        data,
        cartResponse,
        findEnvironmentalOfferedProducts(ancillariesResponse, cartResponse),
        passengers
    )
    viewModel.eventTracking.trackSummaryPrices(viewModel.input.shopId,
        data
    )
    return data
}
