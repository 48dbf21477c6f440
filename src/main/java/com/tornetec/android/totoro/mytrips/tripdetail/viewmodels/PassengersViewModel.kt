/*
 * Holds the passenger-details screen state for one booking code: it follows the reservation
 * repository's user state, rebuilds the passenger rows on each emission and publishes them
 * together with a shared special-request flag. Frequent-flyer editing lives in Compose state as a
 * map keyed by passenger id, and each edit replaces the whole map with a copy. The add, update and
 * delete membership actions first set a Loading state, then run a repository call in
 * viewModelScope on the main-immediate dispatcher. They finish by setting MembershipUpdated or
 * Error, and resetAddFrequentFlyerState puts the state back to DoNothing. Analytics go to two
 * tracking objects.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoyaltyProgramCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException
import com.garneren.mobile.android.travelapi.reservation.internal.model.FrequentFlyerProgram
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.AddFrequentFlyerNumberDataState
import com.tornetec.android.totoro.mytrips.tripdetail.data.FrequentFlyerData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.launch

/**
 * ViewModel for the passengers screen displaying info about every passenger.
 */
class PassengersViewModel(
    private val bookingCode: String,
    private val tripDetailDataHelper: TripDetailDataHelper,
    private val reservationRepository: IReservationRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    sessionRepository: ISessionRepository,
    private val featureRepository: IFeatureRepository,
    private val passengerDetailsEventTracking: PassengerDetailsEventTracking,
    private val passengerDetailsGTMEventTracking: PassengerDetailsGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {
    /**
     * Holds the last reservation taken from the user-state flow. getFrequentFlyerProgramList reads
     * its links, so that call does nothing until the first reservation has arrived.
     */
    var reservation: Reservation? = null
    /**
     * Once this becomes DETAIL it stays DETAIL. For example, emissions with DETAIL and then
     * DEFAULT leave it at DETAIL, so the passenger rows are still built with DETAIL.
     */
    private var refreshStatus: ResRefreshStatus = ResRefreshStatus.DEFAULT

    /**
     * Starts as an empty list, so collectors of getPassengersFlow can see an empty passenger list
     * before the first reservation arrives.
     */
    private val passengersFlow = MutableStateFlow<List<ReservationPassenger>>(emptyList())

    /**
     * Computed once, when the view model is built, from the session user's gin. It does not change
     * if the user logs in or out later.
     */
    val isUserLoggedIn = sessionRepository.user.gin.isNotNullOrEmpty()

    /**
     * Filled only by getFrequentFlyerProgramList. It keeps the last list it was given until
     * another successful fetch replaces it.
     */
    private val frequentFlyerProgramsFlow = MutableStateFlow<List<FrequentFlyerProgram>>(emptyList())

    val frequentFlyerPrograms = frequentFlyerProgramsFlow.asStateFlow()

    /**
     * Compose state, so composables that read getFrequentFlyerData recompose whenever the whole
     * map is replaced. Every setter below swaps in a new map and never changes the old one in
     * place.
     */
    private var frequentFlyerData: MutableState<Map<Int, FrequentFlyerData>> = mutableStateOf(emptyMap())
    /**
     * DoNothing is the idle value. Each membership action moves this to Loading and then to
     * MembershipUpdated or Error.
     */
    private var addFrequentFlyerState: MutableState<AddFrequentFlyerNumberDataState> = mutableStateOf(AddFrequentFlyerNumberDataState.DoNothing)

    fun getFrequentFlyerData() = frequentFlyerData.value

    fun getAddFrequentFlyerState() = addFrequentFlyerState.value

    init {
        // This collection runs for the life of viewModelScope. Each reservation emission refreshes
        // the passenger rows and the frequent-flyer map.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            reservationRepository.getUserStateFlow()
                .mapNotNull {
                    // The user state is tried first and the cached reservation second. When
                    // neither has the booking, mapNotNull drops the emission and nothing is
                    // updated.
                    it.getReservation(bookingCode) ?: reservationRepository.getCachedReservation(bookingCode)
                }
                .onEach {
                    reservation = it
                    if (refreshStatus != ResRefreshStatus.DETAIL) refreshStatus = it.refreshStatus
                    val reservationPassengers = tripDetailDataHelper.buildReservationPassengers(it, refreshStatus)
                    passengersFlow.emit(reservationPassengers)
                    // Every emission replaces all entries with collapsed, empty FrequentFlyerData,
                    // so any unsaved loyalty input is lost. If two passengers share an id,
                    // associate keeps the last one.
                    setFrequentFlyerData(reservationPassengers.associate { reservationPassenger ->
                        reservationPassenger.id to FrequentFlyerData(false, null, null)
                    })
                }.collect()
        }
    }

    private fun setAddFrequentFlyerState(state: AddFrequentFlyerNumberDataState) {
        addFrequentFlyerState.value = state
    }

    fun resetFrequentFlyerData() {
        // Keeps the same passenger ids as keys but clears each entry to collapsed with no program
        // and no number.
        setFrequentFlyerData(getFrequentFlyerData().mapValues { FrequentFlyerData(false, null, null) })
    }

    fun trackPageView() {
        passengerDetailsEventTracking.trackAddFrequentFlyerNumber()
    }

    fun trackCloseAction() {
        passengerDetailsEventTracking.trackCurrentPassengerDetails()
    }

    fun trackPassengerClick(passenger: ReservationPassenger) {
        passengerDetailsEventTracking.trackSpecialAssistance(passenger)
    }

    fun trackAddFrequentFlyerClick() {
        passengerDetailsEventTracking.trackSpecialAssistanceContactUs()
    }

    fun trackGtmScreen(screenName: String?) {
        passengerDetailsGTMEventTracking.trackOverlay(screenName)
    }

    fun trackPassengersContinue(passengers: List<ReservationPassenger>) {
        passengerDetailsGTMEventTracking.trackPassengerOverviewPage()
        passengerDetailsEventTracking.trackPassengerDetailsImpressions(passengers)
    }

    fun resetAddFrequentFlyerState() {
        setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.DoNothing)
    }

    fun setFrequentFlyerData(data: Map<Int, FrequentFlyerData>) {
        frequentFlyerData.value = data
    }

    fun toggleFrequentFlyerExpanded(passengerId: Int) {
        val data = getFrequentFlyerData()
        // Flips only the entry whose key matches. An unknown id leaves the map as it is, because
        // mapValues never adds keys.
        setFrequentFlyerData(data.mapValues { if (it.key == passengerId) it.value.copy(expanded = !it.value.expanded) else it.value })
    }

    fun updateFrequentFlyerMembership(membershipCode: ResLoyaltyProgramCodeType, membershipNumber: String, passengerId: Int) {
        // Reads the repository's cached reservation rather than the reservation field. The
        // membership is found by passenger number and then by program code.
        val reservation = reservationRepository.getCachedReservation(bookingCode)
        val membership = reservation?.passengers?.firstOrNull {
            it.passengerNumber == passengerId
        }?.memberships?.firstOrNull {
            it.programCode == membershipCode
        }

        // If there is no matching passenger or membership, or the statusCode is empty, the method
        // returns without changing the state.
        if (membership?.statusCode.isNotNullOrEmpty()) {
            setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.Loading(R.string.mytrip_passengerdetails_frequent_flyer_update))
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                try {
                    val hasReservation = reservationRepository.verifyReservationAccess(
                        membership?.statusCode.orEmpty(),
                        membershipNumber,
                        membershipCode.code,
                        membership?.carrier?.code
                    )
                    // A null or false result is shown as Error with no reason or label code.
                    setAddFrequentFlyerState(
                        if (hasReservation == true) AddFrequentFlyerNumberDataState.MembershipUpdated else AddFrequentFlyerNumberDataState.Error()
                    )

                    // GTM Tracking
                    passengerDetailsGTMEventTracking.trackFrequentFlyerResponse(hasReservation == true)
                } catch (exception: Exception) {
                    val errorCode = (exception as? TravelApiException?)?.errorCode
                    val labelCode = (exception as? TravelApiException?)?.labelCode
                    // The exception message is kept as the reason only when errorCode is 400 or
                    // the exception is a MyTripAddMemberShipException. For example, errorCode 500
                    // gives a null reason, while the label code is still passed on.
                    val reason =
                        exception.message?.takeIf { errorCode == 400 || exception is ReservationException.MyTripAddMemberShipException }
                    passengerDetailsEventTracking.trackFrequentFlyerError(reason, errorCode)
                    passengerDetailsGTMEventTracking.trackFrequentFlyerResponse(false)
                    setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.Error(reason, labelCode))
                }
            }
        }
    }

    fun updateLoyaltyNumber(id: Int, loyaltyNumber: String) {
        val data = getFrequentFlyerData()
        setFrequentFlyerData(data.mapValues { if (it.key == id) it.value.copy(loyaltyNumber = loyaltyNumber) else it.value })
    }

    fun updateLoyaltyProgram(id: Int, loyaltyProgram: FrequentFlyerProgram) {
        val data = getFrequentFlyerData()
        setFrequentFlyerData(data.mapValues { if (it.key == id) it.value.copy(loyaltyProgram = loyaltyProgram) else it.value })
    }

    fun addFrequentFlyerMembership(passenger: ReservationPassenger) {
        // Returns quietly when the map has no entry for this passenger, for example before the
        // first reservation emission.
        val frequentFlyerData = getFrequentFlyerData()[passenger.id] ?: return
        val code = frequentFlyerData.loyaltyProgram?.code
        val name = frequentFlyerData.loyaltyProgram?.name
        // Runs only when a program with both a code and a name has been chosen. A missing loyalty
        // number is sent as an empty string.
        if (code != null && name != null) {
            setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.Loading(R.string.mytrip_passengerdetails_frequent_flyer_associating))
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                try {
                    val hasReservation = reservationRepository.checkReservation(
                        passenger.addMemberShipUrl.orEmpty(),
                        frequentFlyerData.loyaltyNumber.orEmpty(),
                        code,
                        name
                    )
                    setAddFrequentFlyerState(
                        if (hasReservation == true) AddFrequentFlyerNumberDataState.MembershipUpdated else AddFrequentFlyerNumberDataState.Error()
                    )

                    // Analytics tracking, failures here are ignored
                    try {
                        // Wrapped in its own try, so a tracking failure after the call cannot
                        // replace the state that was just set with Error.
                        passengerDetailsEventTracking.trackFrequentFlyerContinue()
                        passengerDetailsGTMEventTracking.trackFrequentFlyerResponse(hasReservation == true)
                    } catch (ignored: Exception) {
                    }
                } catch (exception: Exception) {
                    val errorCode = (exception as? TravelApiException?)?.errorCode
                    val labelCode = (exception as? TravelApiException?)?.labelCode
                    val reason =
                        exception.message?.takeIf { errorCode == 400 || exception is ReservationException.MyTripAddMemberShipException }

                    // The failure is reported to both trackers before the Error state is set, with
                    // the same reason and errorCode rules as in updateFrequentFlyerMembership.
                    passengerDetailsEventTracking.trackFrequentFlyerError(reason, errorCode)
                    passengerDetailsGTMEventTracking.trackFrequentFlyerResponse(false)

                    setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.Error(reason, labelCode))
                }
            }
        }
    }

    fun deleteFrequentFlyerMembership(membershipCode: ResLoyaltyProgramCodeType, passengerId: Int) {
        val reservation = reservationRepository.getCachedReservation(bookingCode)
        val membership = reservation?.passengers?.firstOrNull {
            it.passengerNumber == passengerId
        }?.memberships?.firstOrNull {
            it.programCode == membershipCode
        }

        // The membership is looked up as in updateFrequentFlyerMembership, but the guard checks
        // its description. An empty description means nothing is sent.
        if (membership?.description.isNotNullOrEmpty()) {
            setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.Loading(R.string.mytrip_passengerdetails_frequent_flyer_update))
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                try {
                    // The membership description is the only argument. Unlike add and update, this
                    // path sends no analytics on success or on failure.
                    val hasReservation = reservationRepository.hasReservation(
                        membership?.description.orEmpty()
                    )
                    setAddFrequentFlyerState(
                        if (hasReservation == true) AddFrequentFlyerNumberDataState.MembershipUpdated else AddFrequentFlyerNumberDataState.Error()
                    )
                } catch (exception: Exception) {
                    val errorCode = (exception as? TravelApiException?)?.errorCode
                    val labelCode = (exception as? TravelApiException?)?.labelCode
                    val reason =
                        exception.message?.takeIf { errorCode == 400 || exception is ReservationException.MyTripAddMemberShipException }
                    // Uses the same reason rule as the other membership actions: the message is
                    // kept only for errorCode 400 or MyTripAddMemberShipException.
                    setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.Error(reason, labelCode))
                }
            }
        }
    }

    fun getFrequentFlyerProgramList() {
        // Returns before setting Loading when there is no reservation yet or its cancel link is
        // null.
        val enumerationLink = reservation?.links?.cancel ?: return
        setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.Loading(R.string.mytrip_passengerdetails_frequent_flyer_get_list))
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val programList = reservationRepository.getFrequentFlyerProgramList(enumerationLink) ?: return@launch
                val loyaltyProgramCodes = programList.loyaltyProgramCodeList ?: return@launch
                // Emits the new list to frequentFlyerPrograms, then the state goes back to
                // DoNothing.
                frequentFlyerProgramsFlow.emit(loyaltyProgramCodes)
                setAddFrequentFlyerState(AddFrequentFlyerNumberDataState.DoNothing)
            } catch (exception: Exception) {
                // Failures carry no reason, only the label code when the exception is a
                // TravelApiException.
                setAddFrequentFlyerState(
                    AddFrequentFlyerNumberDataState.Error(null, (exception as? TravelApiException?)?.labelCode)
                )
            }
        }
    }

    fun getPassengersFlow(shopIds: List<String>): Flow<List<ReservationPassenger>> {
        // When the feature is off, the flag is a constant false and no ancillary flows are read.
        val isAnySpecialRequestFlow = if (!featureRepository.isSpecialRequestShopLinkEnabled()) flowOf(false) else {
            // One flow per shop id reports whether that shop's offer list has a
            // special-service-request product, and the flag is true if any shop does. For example,
            // shops A = true and B = false give true. combine over an empty list emits nothing, so
            // onEmpty supplies false.
            combine(
                shopIds.map {
                    ancillariesPurchaseRepository.getAvailableAncillariesFlow(it)
                        .map { response ->
                            val listOffer = response?.links?.offerList
                            listOffer != null && listOffer.any { offer ->
                                offer.productClass == ProductClass.SPECIAL_SERVICE_REQUEST.className
                            }
                        }
                }
            ) { isSpecialRequestAvailable ->
                isSpecialRequestAvailable.any { it }
            }.onEmpty { emit(false) }
        }

        // Every passenger gets the same flag. A new list is emitted when either the passengers or
        // the flag change, and only after each shop flow has emitted at least once.
        return passengersFlow.combine(isAnySpecialRequestFlow) { reservationPassengers, isSpecialRequestAvailableOnShopLink ->
            reservationPassengers.map {
                it.copy(isSpecialRequestShopLink = isSpecialRequestAvailableOnShopLink)
            }
        }
    }
}
