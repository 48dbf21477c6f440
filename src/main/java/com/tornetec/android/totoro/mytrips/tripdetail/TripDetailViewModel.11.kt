package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinSeverity
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.IDataStoreRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailDialogData
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
@Stable
class TripDetailViewModel(
    private val tripId: String,
    private val dateFormatter: AppDateFormatter,
    private val dataHelper: TripDetailDataHelper,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val dataStoreRepository: IDataStoreRepository,
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private var reservation: Reservation? = null
    private var checkinJob: Job? = null

    // region Loading
    private val loadingState = WaitingStateFlow(MutableStateFlow(false))
    private var isLoadingState: StateFlow<Boolean?> = loadingState
    // endregion

    // region Redirect
    private val pairLiveData = MutableLiveData<Pair<String, Boolean>>()
    // endregion

    // region Header
    private val headerState: StateFlow<TripDetailHeader?> = MutableStateFlow(null)
    private val selectedConnectionIndex = MutableStateFlow(0)
    private val badgeCount: StateFlow<Int> = MutableStateFlow(0)
    /**
     * replay = 1 keeps the last reservation, so the combine below still sees it when it is emitted
     * before collection starts.
     */
    private val reservationFlow = MutableSharedFlow<Reservation>(replay = 1)
    // endregion

    private val checkinStatusesState = MutableLiveData<CheckinGroups>()
    private val dialogData = MutableSharedFlow<TripDetailDialogData>()

    private val errors: MutableSharedFlow<TripDetailError> = MutableSharedFlow()

    private val ancillariesDataState = MutableStateFlow<TripDetailDataHelper.AncillariesData?>(null)

    /**
     * combine emits nothing until all three sources have emitted once, so this state stays null
     * until a reservation has arrived. Eagerly starts collecting when the view model is created.
     */
    private val previousFlightBottomSheetState: StateFlow<PreviousFlightBottomSheetState?> = combine(
        reservationFlow,
        selectedConnectionIndex,
        dataStoreRepository.previousFlightSheetSuggestions
    ) { reservation, connectionIndex, tripIds ->
        val flights = reservation.connections?.getOrNull(connectionIndex)?.flights.orEmpty()

        // Each field takes the first non-null value across the connection's flights on its own, so
        // the date, city and time may come from different flights.
        PreviousFlightBottomSheetState(
            previousFlightBoardingDate = flights.firstNotNullOfOrNull { it.niceBoardingDate() },
            previousFlightDepartureCity = flights.firstNotNullOfOrNull { flight ->
                flight.departure?.city?.capitalize(Locale.current)
            },
            previousFlightBoardingTime = flights.firstNotNullOfOrNull { it.niceDepartureTime },
            showTripRemoveNotRequestedBottomSheet = tripIds.contains(reservation.tripId)
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun trackOptimizelyEvent(type: TripDetailOptimizelyEventType, category: String? = null, index: Int? = null, section: String? = null) {
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.MY_TRIP_CLICK,
            data = listOfNotNull(
                OptimizelyEventProperty.TYPE to type.key,
                category?.let { OptimizelyEventProperty.CATEGORY to it },
                index?.let { OptimizelyEventProperty.INDEX to it + 1 },
                section?.let { OptimizelyEventProperty.SECTION to it }
            ).toMap()
        )
    }

    fun getPreviousFlightBottomSheetState(): StateFlow<PreviousFlightBottomSheetState?> = previousFlightBottomSheetState

    fun logDetailView() {
        tripDetailEventTracking.trackBaggageIssuesTap()
    }

    fun getBadgeCount(): StateFlow<Int> = badgeCount

    fun logDetailDismiss() {
        tripDetailEventTracking.trackUpgradeCabinImpression()
    }

    fun trackTempTripUpsell() {
        optimizelyRepository.trackEvent(type = OptimizelyEventType.TEMP_TRIP_UPSELL)
    }

    fun getRedirectMessage(): LiveData<Pair<String, Boolean>> {
        return pairLiveData.toSingleEvent()
    }

    fun trackRefresh(shouldBeExpanded: Boolean) {
        // Reported as visible only while the first connection (index 0) is selected.
        val isDetailVisible = selectedConnectionIndex.value == 0
        tripDetailEventTracking.trackViewMoreToggle(shouldBeExpanded, isDetailVisible)
    }

    fun updateLoadingState(isLoading: Boolean) {
        // Acquire and release run on the main immediate dispatcher, the same one the check-in job
        // uses.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            if (isLoading) {
                loadingState.acquire()
            } else {
                loadingState.release()
            }
        }
    }

    fun getLoadingState(): StateFlow<Boolean?> = isLoadingState

    /**
     * Will check again if we are currently performing checkin,
     * and if yes, will cancel all ongoing jobs to remove checkin loading
     */
    private fun checkActiveCheckinJob() {
        // Cancels only when loading is held and the previous job is still running. The cancelled
        // job's finally block releases its own hold.
        if (loadingState.isAcquired && checkinJob?.isActive == true) {
            checkinJob?.cancel()
        }
    }

    fun getReservation(): Reservation? {
        return reservation
    }

    fun performCheckin(departureStationCode: String?) {
        checkActiveCheckinJob()

        // The reference is replaced, so only the latest check-in job can be cancelled by a later
        // call.
        checkinJob = viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                loadingState.acquire()
                val groups =
                    checkinFeatureRepository.startCheckinProcess(
                        bookingCode = getBookingCode(),
                        departureStationCode = departureStationCode,
                    )

                val redirectUrl = groups.checkinRedirectLinks
                // The boarding-documents link takes precedence. The SSCOP link is used only when
                // it is absent.
                val redirectLink =
                    redirectUrl?.boardingDocumentsAndShop
                        ?: redirectUrl?.checkinToOtherAirlineDueToSSCOP
                if (redirectLink != null) {
                    // Both message and href give a redirection dialog. A message alone becomes an
                    // error. An href alone is posted as a redirect flagged false. If neither is
                    // set, nothing is emitted and only loading is released.
                    if (redirectLink.href.isNotNullOrEmpty() && redirectLink.message.isNotNullOrEmpty()) {
                        dialogData.emit(
                            TripDetailDialogData.ThirdPartyRedirection(
                                redirectLink.message ?: "",
                                redirectLink.href ?: "",
                            ),
                        )
                    } else if (redirectLink.message.isNotNullOrEmpty()) {
                        errors.emit(TripDetailError.TravelRedirectError(redirectLink.message ?: ""))
                    } else if (redirectLink.href.isNotNullOrEmpty()) {
                        pairLiveData.postValue(Pair(redirectLink.href ?: "", false))
                    }
                } else {
                    // A non-empty passenger selection means check-in can go on. Anything else is
                    // treated as a failure.
                    if (groups.selectedPassengerList.isNotEmptyCollection()) {
                        checkinStatusesState.postValue(groups)
                    } else {
                        // Looks for the first ERROR-severity entry whose output path starts with
                        // "$.notEligibleForCheckinGroup". When none matches, a null error is
                        // thrown, and the handler below reports null description and code.
                        val checkinGroupError = groups.errors.firstOrNull {
                            it.severityLevel == CheckinSeverity.ERROR &&
                                it.errorInOutputPathList.firstOrNull { error -> error.startsWith("$.notEligibleForCheckinGroup") }.isNotNullOrEmpty()
                        }

                        throw CheckinException(checkinGroupError)
                    }

                }
            } catch (checkinException: CheckinException) {
                // Check-in failures carry the description and name of the matched error, when
                // there is one.
                errors.emit(
                    TripDetailError.CheckinError(
                        error = checkinException.error?.description,
                        errorCode = checkinException.error?.name,
                    ),
                )
            } catch (exception: Exception) {
                // Any other failure is reported as a check-in error without details.
                errors.emit(
                    TripDetailError.CheckinError(
                        error = null,
                    ),
                )
            } finally {
                // Runs on success, failure and cancellation, so every acquire in this job has a
                // matching release.
                loadingState.release()
            }
        }
    }

    fun getHeaderState(): StateFlow<TripDetailHeader?> = headerState

    fun buildCheckinGroupModel(
        bookingCode: String,
        sscopRebookLink: String?,
        confirmRebookingLink: String?,
        airlineCode: String?,
        operatingFlightNumber: String?,
        lastName: String?,
    ): SSCOPCheckinGroupModel {
        return SSCOPCheckinGroupModel(
            bookingCode = bookingCode,
            sscopRebookLink = sscopRebookLink,
            confirmRebookingLink = confirmRebookingLink,
            airlineCode = airlineCode,
            operatingFlightNumber = operatingFlightNumber,
            lastName = lastName,
        )
    }

}
