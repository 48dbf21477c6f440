/*
 * Holds the screen state for requesting special assistance for one passenger of a cached
 * reservation. At construction it reads the cached reservation, derives a cart id and the
 * passenger, and, when both the reservation and the cart id exist, collects available ancillaries
 * into a list of requests for this passenger. The UI sets a chosen code through selectOption and
 * picks segments through toggleSegmentOption. onRequestClicked then adds the matching products to
 * the cart and emits the cart id on eventFlow. segmentStatus merges the passenger's existing
 * assistances with the offered requests for each origin and destination pair.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.viewmodels

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.findFirstEligibleSegment
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceOption
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceRequest
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceSegmentOptionStatus
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceSegmentStatus
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.tripdetail.helper.buildSpecialAssistanceRequests
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SpecialAssistanceViewModel(
    private val bookingCode: String,
    val passengerId: String,
    private val passengerIndex: Int,
    private val tripDetailDataHelper: TripDetailDataHelper,
    private val reservationRepository: IReservationRepository,
    private val checkinRepository: ICheckinFeatureRepository,
    private val ancillaryOfferRepository: IAncillaryOfferRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val passengerDetailsEventTracking: PassengerDetailsEventTracking,
    private val passengerDetailsGTMEventTracking: PassengerDetailsGTMEventTracking,
    dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * Has no replay and no buffer, so a cart id emitted while nothing is collecting is dropped.
     */
    private val mutableEventFlow: MutableSharedFlow<String> = MutableSharedFlow()
    val eventFlow: SharedFlow<String> = mutableEventFlow

    /**
     * Read once at construction. If it is null, cartId and passenger are null and init starts no
     * loading, so loading stays true.
     */
    val reservation = reservationRepository.getCachedReservation(bookingCode = bookingCode)
    val cartId = reservation?.let {
        // The shop id of helper data built for special service requests against the reservation's
        // first eligible segment serves as the cart id for every later cart call.
        createHelperData(
            ProductClass.SPECIAL_SERVICE_REQUEST,
            it,
            it.findFirstEligibleSegment(),
            checkinRepository
        ).shopId
    }

    /**
     * The passenger is matched by comparing the string form of its id with passengerId. It is null
     * when there is no reservation or no match.
     */
    val passenger = mutableStateOf<ReservationPassenger?>(
        reservation?.let {
            tripDetailDataHelper.buildReservationPassengers(reservation, ResRefreshStatus.DEFAULT)
        }?.firstOrNull { it.id.toString() == passengerId }
    )
    /**
     * Replaced as a whole on each emission collected in init, which makes segmentStatus recompute.
     */
    val requests = mutableStateOf<List<SpecialAssistanceRequest>>(listOf())

    /**
     * Holds either an option's disabilityCode or a request's own code, as set by selectOption.
     */
    val selectedOption = mutableStateOf<String?>(null)
    /**
     * Holds the segments that offer the selected code. In this class it is read only for
     * confirmation tracking.
     */
    val segmentPairs = mutableStateOf<List<Pair<String, String>>>(listOf())
    /**
     * Only requests whose (segmentFrom, segmentTo) pair is in this list are sent by
     * onRequestClicked.
     */
    val selectedSegmentOptions = mutableStateOf<List<Pair<String, String>>>(emptyList())
    var loading = mutableStateOf(true)
        private set
    /**
     * Recomputes whenever passenger or requests change. Example: the passenger has wheelchair on
     * A→B, and the requests offer X on A→B and Y on B→C. The result is A→B [wheelchair, X] and B→C
     * [Y], ordered by each pair's index among the reservation's segments. A pair with no matching
     * segment gets -1 and sorts first.
     */
    val segmentStatus: State<List<SpecialAssistanceSegmentStatus>> =
        derivedStateOf {
            val segmentStatusFromPassenger =
                passenger.value?.specialAssistances?.groupBy { Pair(it.origin, it.destination) }
                    ?.map { entry ->
                        SpecialAssistanceSegmentStatus(
                            segmentFrom = entry.key.first,
                            segmentTo = entry.key.second,
                            optionsStatus = entry.value.map {
                                SpecialAssistanceSegmentOptionStatus(
                                    code = it.code,
                                    name = it.name,
                                    statusType = it.statusType,
                                    statusName = it.statusName,
                                )
                            }
                        )
                    } ?: listOf()
            // distinctBy keeps only the first request per productId before grouping. Every offered
            // request is shown as NOT_REQUESTED.
            val segmentStatusFromRequests =
                requests.value.distinctBy { it.productId }.groupBy { Pair(it.segmentFrom, it.segmentTo)}
                .map { entry ->
                    SpecialAssistanceSegmentStatus(
                        segmentFrom = entry.key.first,
                        segmentTo = entry.key.second,
                        optionsStatus = entry.value.map {
                            SpecialAssistanceSegmentOptionStatus(
                                code = it.code,
                                name = it.name,
                                statusType = ResReservationStatusType.NOT_REQUESTED,
                            )
                        }
                    )
                }
            (segmentStatusFromPassenger + segmentStatusFromRequests).groupBy { Pair(it.segmentFrom, it.segmentTo) }
                .map { entry ->
                    SpecialAssistanceSegmentStatus(
                        segmentFrom = entry.key.first,
                        segmentTo = entry.key.second,
                        optionsStatus = entry.value.flatMap { it.optionsStatus }
                    )
                }
                .sortedBy { segment ->
                    reservation?.getAllSegments()
                        ?.indexOfFirst { segment.segmentFrom == it.departureCityName && segment.segmentTo == it.arrivalCityName }
                }
        }

    init {
        if (cartId != null && reservation != null) {
            // mainImmediateDispatcher keeps the state writes below on the main thread.
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                try {
                    // The collector runs once per emission of the flow, and each run rebuilds the
                    // request list from scratch.
                    ancillariesPurchaseRepository.getAvailableAncillariesFlow(cartId).collect { response ->
                        val offers = response?.links?.offerList?.filter {
                            // Only links for the special-service product type are kept. distinct
                            // further down fetches each href once, and mapNotNull drops offers
                            // that resolve to null.
                            it.productType == ProductClass.SPECIAL_SERVICE_REQUEST.className
                        }?.mapNotNull {
                            it.href
                        }?.distinct()?.mapNotNull {
                            ancillaryOfferRepository.getProductOffer(it, ProductClass.SPECIAL_SERVICE_REQUEST)
                        }?.flatMap {
                            it.productList
                        }?.filterIsInstance<ProductOffer.SpecialServiceOffer>()
                        // Offers for other passengers are removed before they are turned into
                        // requests.
                        val requests = (offers ?: listOf()).filter {
                            it.passengerId  == passengerId
                        }.buildSpecialAssistanceRequests(reservation)
                        // Cleared on the first emission, so the UI can show data while the flow
                        // keeps running.
                        loading.value = false
                        this@SpecialAssistanceViewModel.requests.value = requests
                    }
                } catch (_: Exception) {
                } finally {
                    // Also runs when the flow completes or throws. Exceptions are swallowed, so
                    // requests keep their last value.
                    loading.value = false
                }
            }
        }
    }

    fun trackPageView() {
        passengerDetailsEventTracking.trackSubmitAnotherRequest()
    }

    /**
     * Does nothing when cartId is null.
     */
    fun onRequestClicked() {
        cartId?.let { cartId ->
            viewModelScope.launch {
                try {
                    // For each request, an option whose disabilityCode equals selectedOption is
                    // preferred. Otherwise the request itself is paired with a null option when
                    // its own code matches, and otherwise the request is dropped. Example: with
                    // the selection "WCHR", a request whose option carries "WCHR" yields (request,
                    // option), while one whose code is "WCHR" yields (request, null).
                    val selectedRequests = requests.value.mapNotNull { item ->
                        item.options.firstOrNull { option -> option.disabilityCode == selectedOption.value }
                            ?.let {
                                Pair<SpecialAssistanceRequest, SpecialAssistanceOption?>(
                                    item,
                                    it
                                )
                            }
                            ?: item.takeIf { it.code == selectedOption.value }?.let {
                                Pair<SpecialAssistanceRequest, SpecialAssistanceOption?>(
                                    item,
                                    null
                                )
                            }
                    }.filter {
                        // A request is sent only if the user toggled its segment pair.
                        selectedSegmentOptions.value.contains(
                            Pair(
                                it.first.segmentFrom,
                                it.first.segmentTo
                            )
                        )
                    }
                    // The option's code and subProductId go in as the single special option. A
                    // null option sends no options.
                    val productsToAdd = selectedRequests.map { (data, option) ->
                        ProductToAdd(
                            productClass = ProductClass.SPECIAL_SERVICE_REQUEST.className,
                            data.productId,
                            passengerId,
                            specialProductOptions = option?.let {
                                listOf(
                                    ProductToAdd.SpecialProductOption(
                                        code = it.disabilityCode,
                                        value = it.subProductId,
                                    )
                                )
                            }
                        )
                    }
                    ancillariesPurchaseRepository.addProductsToCart(cartId, productsToAdd)
                    // The cart id is emitted only if a cached cart exists after the add.
                    ancillariesPurchaseRepository.getCachedCart(cartId)?.let {
                        mutableEventFlow.emit(cartId)
                    }
                } catch (e: Exception) {
                    // The error code is reported only for TravelApiException. Returning skips the
                    // confirmation tracking.
                    passengerDetailsEventTracking.trackSpecialAssistanceRequestError(e.message, (e as? TravelApiException)?.errorCode)
                    return@launch
                }
                // Failures in confirmation tracking are ignored, so they cannot undo or disturb
                // the completed cart update.
                try {
                    passengerDetailsEventTracking.trackSpecialAssistanceRequestConfirmation(selectedOption.value, segmentPairs.value, selectedSegmentOptions.value)
                } catch (_: Exception) {}
            }
        }
    }

    /**
     * Works on a copy and assigns a new list, so the state change is observed. Mutating the held
     * list in place would not notify readers.
     */
    fun toggleSegmentOption(specialAssistanceSegmentOption: Pair<String, String>) {
        val options = selectedSegmentOptions.value.toMutableList()
        if (options.contains(specialAssistanceSegmentOption)) {
            options.remove(specialAssistanceSegmentOption)
        } else {
            options.add(specialAssistanceSegmentOption)
        }
        selectedSegmentOptions.value = options
    }


    /**
     * The option's disabilityCode wins over the request's code. Example: picking request R with no
     * option stores R.code.
     */
    fun selectOption(assistanceRequest: SpecialAssistanceRequest, option: SpecialAssistanceOption?) {
        this.selectedOption.value = option?.disabilityCode ?: assistanceRequest.code
        // Collects the segment pairs of every request that offers the stored code, either as an
        // option or as the request's own code.
        this.segmentPairs.value = requests.value
            .filter { it.options.any { it.disabilityCode == this.selectedOption.value } || it.code == this.selectedOption.value }
            .map { Pair(it.segmentFrom, it.segmentTo) }
    }

    fun onContinueClicked() {
        passengerDetailsGTMEventTracking.trackSpecialAssistancePage()
        // Sends the merged per-segment status as it stands at the time of the click.
        passengerDetailsEventTracking.trackSpecialAssistanceImpressions(segmentStatus.value)
    }

}
