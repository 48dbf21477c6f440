/*
 * Fetches passenger details for the current booking and feeds the result into the view model's
 * repositories so the passenger forms start filled in. A cart or flight key is chosen from the
 * flow state and passed to loadPaxDetails. On a non-null response, the raw response is stored as
 * Success, and then passenger fields, accessibility services, terms and prefill data go to
 * passengerDetailsFeatureRepository. A saved passengerDetailsCache is checked against the new
 * fields and is then restored, trimmed, or dropped together with the flight list. A null response
 * changes nothing, and any failure except coroutine cancellation is stored as an Error pax details
 * state.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.ui

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.common.extension.getUpsellFlightProduct
import com.garneren.mobile.android.bookingflow_ui.common.extension.hasBundleCondition
import com.garneren.mobile.android.bookingflow_ui.common.extension.latestConnectionState
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.toFlightKey
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.assignPassengerTypes
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads passenger details data and prefills forms based on flow and cache states.
 */
internal class PaxDetailsPrefillPassengerState(
    private val bookingFlowState: BookingFlowState,
    private val viewModel: PaxDetailsViewModel,
    private val isUmFlow: Boolean,
) {
    suspend operator fun invoke() {
        try {
            // The branches are checked in priority order. When hasTimeToThinkProduct is true, its
            // shoppingCartLink is used even if that link is null, and a null key becomes an empty
            // pnrLocator below.
            val flightKey = when {
                bookingFlowState.hasTimeToThinkProduct -> bookingFlowState.timeToThinkProduct?.shoppingCartLink
                bookingFlowState.recommendedFareShoppingCartLink != null -> bookingFlowState.recommendedFareShoppingCartLink
                else -> bookingFlowState.connectionStateMap.latestConnectionState()
                    ?.selectedUpsellProduct?.toFlightKey()
            }

            val flyingBlueCustomer =
                bookingFlowState.customer as? Customer.LoggedIn.FlyingBlue
            // Forces a fresh load only when the upsell flight product has a bundle condition; a
            // missing product counts as false.
            val hasBundleCondition =
                bookingFlowState.getUpsellFlightProduct()?.hasBundleCondition() ?: false

            // lastName receives flyingBlueGin, which is null unless the customer is logged in with
            // Flying Blue.
            val response = viewModel.bookingFlowFeatureRepository.loadPaxDetails(
                pnrLocator = flightKey.orEmpty(),
                forceLoading = hasBundleCondition,
                lastName = flyingBlueCustomer?.flyingBlueGin
            )

            if (response != null) {
                val passengerFieldsResponse = response.passengerFields
                val passengerFields = passengerFieldsResponse?.passengerFields
                // Finds the passenger whose frequent flyer number equals the logged-in Flying Blue
                // id; a null or empty id skips the search and leaves passenger null.
                val passenger =
                    flyingBlueCustomer?.flyingBlueId.takeIf { it.isNotNullOrEmpty() }
                        ?.let { flyingBlueId ->
                            passengerFields?.passengerList?.firstOrNull { it.personalDetails?.frequentFlyerNumber == flyingBlueId }
                        }

                // Success is stored before the remaining steps run, so an exception thrown later
                // replaces it with Error in the catch block.
                viewModel.bookingFlowFeatureRepository.setPaxDetailsState(DataState.Success(response))

                val pointOfSale = response.postOrderResponse.order?.pointOfSaleCode

                // Everything in this block runs only when the response carries passenger fields.
                passengerFields?.let {
                    viewModel.passengerDetailsFeatureRepository.handleResponse(
                        passengerFields = passengerFields.copy(
                            customer = if (bookingFlowState.isUmFlowState()) {
                                passengerFields.customer?.let { customer ->
                                    customer.copy(companions = customer.companions.assignPassengerTypes(bookingFlowState.supportedPassengerTypes))
                                }
                            } else {
                                passengerFields.customer
                            }
                        ),
                        pointOfSale = pointOfSale,
                        flyingBlueId = if (flyingBlueCustomer != null) flyingBlueCustomer.flyingBlueId else null
                    )

                    val handicapCategories = response.accessibilityServices?.handicapCategories
                    // Accessibility services are added only for the matched Flying Blue passenger,
                    // and only when the response lists at least one handicap category.
                    passenger?.passengerId
                        ?.takeIf { handicapCategories.isNotEmptyCollection() }
                        ?.let { passengerId ->
                            viewModel.passengerDetailsFeatureRepository.addAccessibilityServices(
                                passengerId,
                                handicapCategories.orEmpty()
                            )
                        }

                    viewModel._passengerId.value = response.postOrderResponse.order?.orderId
                    viewModel._companionPassengerId.value = response.conversationStateId
                }

                // Terms and prefill run even when passengerFields is null, in which case prefill
                // gets a null customer.
                viewModel.passengerDetailsFeatureRepository.setTermsAndConditions(response.postOrderResponse.order?.termsAndConditions)
                // Companions are the Profile entries in the travel party that are not flagged as
                // the customer.
                viewModel.passengerDetailsFeatureRepository.prefillPassengers(
                    isUm = isUmFlow,
                    travelParty = bookingFlowState.travelParty,
                    customer = passengerFields?.customer,
                    companions = bookingFlowState.travelParty.filterIsInstance<PassengerTypeData.Profile>()
                        .filterNot { it.isCustomer }
                )

                val customer = bookingFlowState.customer
                bookingFlowState.passengerDetailsCache?.let { passengerDetailsCache ->
                    val matchesPassengerFields =
                        passengerDetailsCache.arePassengerFieldsComplete(passengerFields)
                    val matchesHandoverSegments =
                        passengerDetailsCache.areUmContactFormsComplete(passengerFields?.umHandoverSegmentData.orEmpty())

                    // Both checks failing discards the cache and clears the flight list. Otherwise
                    // the cache is restored only for a not-logged-in customer, and a logged-in
                    // customer gets no cache at all.
                    if (!matchesPassengerFields && !matchesHandoverSegments) {
                        viewModel.bookingFlowFeatureRepository.clearFlightList()
                    } else if (customer is Customer.NotLoggedIn) {
                        var updatedCache = passengerDetailsCache

                        // When only one part matches, the stale part is emptied; for example,
                        // complete passenger fields with incomplete UM forms keep passengerForms
                        // and reset umContactForms to an empty map.
                        if (!matchesPassengerFields || !matchesHandoverSegments) {
                            updatedCache = if (matchesPassengerFields) {
                                passengerDetailsCache.copy(umContactForms = emptyMap())
                            } else {
                                passengerDetailsCache.copy(passengerForms = emptyMap())
                            }
                        }

                        viewModel.passengerDetailsFeatureRepository.loadCache(updatedCache)
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so that the coroutine still cancels rather than being
            // recorded as an Error state.
            if (throwable is CancellationException) throw throwable
            viewModel.bookingFlowFeatureRepository.setPaxDetailsState(
                DataState.Error(
                    throwable
                )
            )
        }
    }
}
