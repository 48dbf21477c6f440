package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer as SearchCustomer
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.Customer
import com.garneren.mobile.android.travelapi.offers.model.search_context.Traveler

/**
 * Picks the passenger type list to use for the current flow.
 *
 * UM flows use the visible passenger types; all other flows use every
 * supported type.
 *
 * @receiver The [BookingFlowState] whose travel party is being configured.
 * @return The list of [PassengerTypeDetails] to offer in the passenger picker.
 */
internal fun BookingFlowState.selectPassengerTypes() =
    if (isUmFlowState()) visiblePassengerTypes else supportedPassengerTypes

/**
 * Returns `true` when the current flow is a UM (unaccompanied minor) variant.
 *
 * @receiver The [BookingFlowState] to inspect.
 * @return `true` for [FlowType.UM] and [FlowType.UM_OPTIONAL].
 */
fun BookingFlowState.isUmFlowState() = flowType.isUmFlow()

/**
 * Maps the FlyingBlue customer, the selected passenger contract and the chosen
 * travelers into the API [Customer] body. Returns `null` when the customer is
 * not a logged-in FlyingBlue customer.
 */
fun BookingFlowState.toCustomer(): Customer? {
    // Any customer other than a logged-in FlyingBlue one returns null.
    val flyingBlue = customer as? SearchCustomer.LoggedIn.FlyingBlue ?: return null
    // travelersBody stays null, not empty, when the party has no Profile passenger. Profiles whose
    // travelerKey matches no possible traveler are dropped, so two profiles with one unmatched
    // give a one-element list.
    val travelersBody = travelParty
        .takeIf { it.any { pax -> pax is PassengerTypeData.Profile } }
        ?.filterIsInstance<PassengerTypeData.Profile>()
        ?.mapNotNull { profile ->
            flyingBlue.possibleTravelers.find { traveler -> traveler.travelerKey == profile.travelerKey }
        }
    // Only the first passenger flagged isCustomer supplies the contract. Contracts on other
    // passengers are ignored.
    val card = travelParty.firstOrNull { it.isCustomer }?.selectedPassengerContract
    // With no isCustomer passenger or a non-Some contract, the body falls back to the eligible
    // contract id with neither card code nor corporate reference. A Some whose contract type is
    // unrecognised returns null instead of this fallback.
    return when (card) {
        is SelectedPassengerContract.Some -> card.selected.toCustomer(card.profileId, travelersBody)
        else -> Customer(
            profileId = flyingBlue.eligibleContracts?.id,
            corporateShoppingCartReference = null,
            cardCode = null,
            travelers = travelersBody
        )
    }
}

/**
 * Builds the API [Customer] body from a [Contract] and the optional traveler identifiers.
 *
 * @receiver The [Contract] whose type determines which customer field is populated.
 * @param profileId The profile identifier of the selected passenger contract.
 * @param travelersBody The travelers matching the selected profiles, or `null` to exclude it from the payload.
 * @return A [Customer] with exactly one of cardCode or corporateShoppingCartReference set,
 *         or `null` when the contract type is unrecognised.
 */
private fun Contract.toCustomer(profileId: String?, travelersBody: List<Traveler>?): Customer? =
    when (this) {
        is Contract.Card -> Customer(
            profileId = profileId,
            corporateShoppingCartReference = null,
            cardCode = key.toString(),
            travelers = travelersBody
        )

        is Contract.Corporate -> Customer(
            profileId = profileId,
            corporateShoppingCartReference = key.toString(),
            cardCode = null,
            travelers = travelersBody
        )

        else -> null
    }
