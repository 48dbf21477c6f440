package com.garneren.mobile.android.checkin_ui.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isConfirmationAvailable
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.passengers
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.ConfirmationScreenState
import com.garneren.mobile.android.checkin_ui.analytics.umnr.UmnrGTMEventTracking
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrFormDataState
import com.garneren.mobile.android.checkin_ui.state.CheckinConfirmationUiState
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.common.navigation.CheckinToOtherModuleNavigator
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrBlank
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toLiveData
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.canIssueCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.eligibleVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.issueLink
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.issuedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.notActivatedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.shouldShowBottomSheet
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.CancellationException

class CheckinConfirmationViewModel(
    private val bookingCode: String,
    private val paxCount: Int,
    private val openAncillaries: Boolean,
    autoRedirect: String?,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val checkinToAppNavigation: CheckinToOtherModuleNavigator,
    private val customerComponent: CustomerComponent,
    private val dispatcher: DispatcherProvider,
    private val checkinEventTracking: CheckinEventTracking,
    private val checkinGTMEventTracking: CheckinGTMEventTracking,
    private val voucherEventTracking: VoucherEventTracking,
    private val featureRepository: IFeatureRepository,
    private val voucherRepository: IVoucherRepository,
    private val reservationRepository: IReservationRepository,
    private val umnrFormDownloadService: UmnrFormDownloadService,
    private val umnrGTMEventTracking: UmnrGTMEventTracking,
    stringProvider: StringProvider,
    airportMapsRepository: IAirportMapsRepository,
    buildConfigProvider: BuildConfigFieldsProvider,
    configProvider: IApplicationConfigRepository,
) : AbstractBPViewModel(
    bookingCode,
    checkinFeatureRepository,
    reservationRepository,
    airportMapsRepository,
    featureRepository,
    dispatcher,
    buildConfigProvider,
    configProvider,
    stringProvider
) {

    private var ancillaryJob: Job? = null

    // Cancelled and replaced on every setupCheckinScreen call.
    private var setupJob: Job? = null

    // Email and its fetching coroutine
    private var emailDeferred: Deferred<String>? = null
    private var email: String? = null

    // Reservation code taken from the checkin groups, needed by the ancillaries
    private var reservationCode: String? = null
    // Identifies the latest reservation refresh request; setupDeliveryOption keeps only the steps
    // carrying it.
    private var uuid: UUID? = null

    // Set when the user skips the ancillary calls
    @Suppress("unused")
    private var ancillaryCallsCancelled = false

    private var refreshJob: Job? = null

    private var compensationRequested: Boolean = false

    private val _ancillaryNavigation = MutableLiveData<Pair<AncillaryToOpen, NextAncillary>>()
    val ancillaryNavigation: LiveData<Pair<AncillaryToOpen, NextAncillary>> = _ancillaryNavigation.toLiveData()

    // Auto redirection feature flag
    val autoRedirectEnabled: MutableState<Boolean> = mutableStateOf(autoRedirect.isNotNullOrBlank())

    private val checkinGroupsState: MutableStateFlow<CheckinGroups?> = MutableStateFlow(null)
    val checkinGroupsFlow: StateFlow<CheckinGroups?> = checkinGroupsState

    private val _isCompensationLoading = MutableStateFlow(false)
    val isCompensationLoading: StateFlow<Boolean> = _isCompensationLoading

    // replay = 1 keeps the last value for late collectors until resetBoolEvents clears it.
    private val _ciShowsBool = MutableSharedFlow<Boolean>(replay = 1)
    val ciShowsBool: SharedFlow<Boolean> = _ciShowsBool.asSharedFlow()

    private val _ciOpensUrl = MutableSharedFlow<String>()
    val ciOpensUrl: SharedFlow<String> = _ciOpensUrl.asSharedFlow()

    private val _ciUmnrForms = MutableSharedFlow<List<UmnrHandlingFormPdf>>(extraBufferCapacity = 1)
    val ciUmnrForms: SharedFlow<List<UmnrHandlingFormPdf>> = _ciUmnrForms.asSharedFlow()

    init {
        combine(
            checkinFeatureRepository.observeBoardingPassImages(bookingCode),
            checkinFeatureRepository.observeTrainTicketImages(bookingCode),
            checkinFeatureRepository.observeBoardingPassRawData(bookingCode),
        ) { boardingPassImages, trainTicketImages, rawData ->
            Triple(boardingPassImages, trainTicketImages, rawData)
        }
            .distinctUntilChanged()
            .onEach { (boardingPassImages, trainTicketImages, rawData) ->
                // Documents with the "9B" carrier code are kept apart from the others
                val boardingPasses = boardingPassImages.filter { !it.carrierCode.equals("9B", ignoreCase = true) }
                // "9B" documents are taken only from the train ticket source, and all other
                // documents only from the boarding pass source. The comparison ignores case.
                val trainTickets = trainTicketImages.filter { it.carrierCode.equals("9B", ignoreCase = true) }
                val boardingPassItems = CheckinHelper.mapBoardingPassImages(boardingPasses)
                val trainTicketItems = CheckinHelper.mapBoardingPassImages(trainTickets)
                // The mapping runs on the io dispatcher; the state is written only on main.
                withContext(dispatcher.mainImmediateDispatcher) {
                    setState(
                        state.copy(
                            boardingPassImages = boardingPasses,
                            trainTicketImages = trainTickets,
                            boardingPassRawData = rawData,
                            boardingPasses = boardingPassItems,
                            trainTickets = trainTicketItems,
                        )
                    )
                }
            }
            .launchIn(viewModelScope + dispatcher.ioDispatcher)

        // At start the reservation refresh is requested, but only when checkin groups are already
        // cached.
        setupCheckinScreen(openAncillaries = openAncillaries, refreshCheckin = true, useCurrentCheckinGroup = true)
    }

    /**
     * Retrieves the delivery options of the booking
     * @param email The email address to use
     */
    private fun getDeliveryOptions(bookingCode: String, email: String?) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                val options = checkinFeatureRepository.getDeliveryOptions(bookingCode)
                withContext(dispatcher.mainImmediateDispatcher) {
                    setState(state.copy(deliveryOptions = options, email = email))
                }
            } catch (e: Exception) {
                withContext(dispatcher.mainImmediateDispatcher) {
                    setState(state.copy(deliveryOptions = null, email = email))
                }
            }
        }
    }

    /**
     * Get a "|"-separated string of confirmation document types
     * Possible values: "check_in_confirmation", "train_ticket", "boarding_pass"
     */
    private fun buildConfirmationTypes(state: CheckinConfirmationUiState): String? = listOfNotNull(
        "train_ticket".takeIf { state.trainTicketCount > 0 },
        "boarding_pass".takeIf { state.boardingPassCount > 0 },
        "check_in_confirmation".takeIf { state.deliveryOptions?.isConfirmationAvailable() == true }
    ).takeIf { it.isNotEmpty() }?.joinToString("|")

    private suspend fun initScreen(checkinGroup: CheckinGroups?) {
        coroutineScope {
            prepareScreen()

            val passengers = checkinGroup?.passengers() ?: emptyList()

            // Passengers plus their linked passengers
            val linkedPassengers = passengers.mapNotNull { it.linkedPassenger }
            // Two passengers, one of them with a linked passenger, give 3.
            val counterPax = (passengers + linkedPassengers).size

            setState(
                state.copy(
                    dataState = CheckinDataState.Loading,
                    nbTotalPaxConfirmation = counterPax,
                    isLoading = true,
                )
            )

            checkinGroup?.let { updateCheckinState(it) }

            // Fetch email asynchronously in separate coroutine (without blocking UI rendering)
            if (email.isNullOrEmpty() && emailDeferred == null) {
                // coroutineScope does not return until this async finishes, so initScreen resumes
                // its caller only after the email lookup ends. A failure thrown by getEmail leaves
                // initScreen through the scope. The deferred is created once and reused by later
                // calls.
                emailDeferred = async {
                    val fetchedEmail = customerComponent.getEmail().orEmpty()
                    email = fetchedEmail
                    fetchedEmail
                }
            }

            val compensationsLink = checkinGroup?.links?.compensations?.href
            if (autoRedirectEnabled.value && compensationsLink.isNotNullOrBlank() && !compensationRequested) {
                // Launched in viewModelScope rather than the surrounding coroutineScope, so
                // initScreen does not wait for the compensation request.
                viewModelScope.launch(dispatcher.ioDispatcher) {
                    getSSCOPEligibleCompensation(compensationsLink.orEmpty())
                }
            }
        }
    }

    /**
     * Helper function to await email from deferred correctly
     * @return email or null if not available
     */
    private suspend fun awaitEmail(): String? = try {
        // Uses the fetched email when a fetch exists, and falls back to the cached field when
        // there is none or the fetch failed.
        emailDeferred?.await() ?: email
    } catch (e: Exception) {
        email
    }

    private fun callAoApiAndOpenSeatmap(checkinGroups: CheckinGroups?) {
        ancillaryJob = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setState(
                state.copy(
                    dataState = CheckinDataState.AncillariesLoading,
                )
            )

            try {
                // Without a reservation code an exception is raised
                reservationCode = checkinGroups?.bookingReference?.substringBefore("/")
                // The empty case is sent to the catch below, which shows the confirmation instead
                // of ancillaries.
                if (reservationCode.isNullOrEmpty()) throw Exception()

                val response = ancillariesPurchaseRepository.getAvailableAncillaries(reservationCode ?: "")

                val hasAnciOffers = response?.shopLinks?.offers?.isNotEmpty() == true
                val hasSeat = response?.shopLinks?.offers?.any { it.productClass == ProductClass.SEAT.code } == true
                val hasBag = response?.shopLinks?.offers?.any { it.productClass == ProductClass.LUGGAGE.code } == true

                // Decision table. For example, seat and bag offers with the counter disabled open
                // SEATMAP and then BAG.
                val (ancillary, nextAncillary) = when {
                    // Hand luggage counter first when enabled and one of the flights is eligible
                    hasAnciOffers && featureRepository.isHandLuggageCounterEnabled() && hasSeatmapEligibleFlight(checkinGroups) -> {
                        AncillaryToOpen.HAND_LUGGAGE_COUNTER to when {
                            hasSeat && hasBag -> NextAncillary.SEATMAP_AND_BAG
                            hasSeat -> NextAncillary.SEATMAP
                            hasBag -> NextAncillary.BAG
                            else -> NextAncillary.SUMMARY
                        }
                    }
                    hasSeat && hasBag -> AncillaryToOpen.SEATMAP to NextAncillary.BAG
                    hasSeat -> AncillaryToOpen.SEATMAP to NextAncillary.SUMMARY
                    hasBag -> AncillaryToOpen.BAG to NextAncillary.SUMMARY
                    // Offers exist but none is a seat or a bag: go to the summary and then to
                    // checkout.
                    hasAnciOffers -> AncillaryToOpen.SUMMARY to NextAncillary.CHECKOUT
                    else -> null to null
                }

                // Loads the reservation before opening the ancillaries
                if (hasAnciOffers) {
                    // The result is not used; the call is made only for its effect on the
                    // repository.
                    ancillariesPurchaseRepository.getReservationDetail(reservationCode ?: "")
                }

                if (ancillary != null && nextAncillary != null) {
                    // On this path the confirmation is not initialised; the observer of
                    // ancillaryNavigation opens the ancillary screen.
                    _ancillaryNavigation.postValue(ancillary to nextAncillary)
                } else {
                    // No ancillary to open: show the confirmation
                    initScreen(checkinGroups)
                    setupDeliveryOption(awaitEmail(), true)
                }
            } catch (e: Exception) {
                initScreen(checkinGroups)
                setupDeliveryOption(awaitEmail(), true)
            }
        }
    }

    /**
     * Checks if one of the flights of the checkin groups is in the predefined list of AF and KL flights
     */
    private fun hasSeatmapEligibleFlight(groups: CheckinGroups?): Boolean {
        if (groups == null) return false
        // Both the marketing and the operating flight of each segment are collected, so a match on
        // either one counts. A pair with carrierCode "XX" and flightNumber "123" gives "XX123".
        val operatingFlightNumbers = groups.connections.flatMap { connection ->
            connection.segments.flatMap { segment ->
                val segmentFlight = segment.operatingFlightSegment?.marketingFlight?.let { it.carrierCode to it.flightNumber }
                val operatedFlight = segment.operatingFlightSegment?.operatingFlight?.let { it.carrierCode to it.flightNumber }

                listOfNotNull(segmentFlight, operatedFlight).mapNotNull { (carrierCode, flightNumber) ->
                    if (carrierCode != null && flightNumber != null) "$carrierCode$flightNumber" else null
                }
            }
        }

        // Matching against this list is exact and case-sensitive.
        val eligibleFlights = listOf(
            "AF1716", "AF1066", "AF1182", "AF1422", "AF1262", "AF1532", "AF1722", "AF1366", "AF1382", "AF1070",
            "AF1566", "AF1622", "AF1062", "AF1116", "AF1082", "AF1822", "AF1202", "AF1766", "AF1176", "AF1122",
            "AF1582", "AF1462", "AF1266", "AF1502", "AF1032", "AF1016", "AF1102", "AF1084", "AF1184", "AF1384",
            "AF1085", "AF1185", "AF1385", "AF1017", "AF1503", "AF1239", "AF1463", "AF1133", "AF1177", "AF1583",
            "AF1267", "AF1123", "AF1717", "AF1067", "AF1183", "AF1423", "AF1723", "AF1367", "AF1139", "AF1383",
            "AF1263", "AF1533", "AF1567", "AF1623", "AF1117", "AF1071", "AF1823", "AF1063", "AF1083", "AF1739",
            "AF1203", "AF1767", "AF1033", "AF1103", "AF1309",
            "KL1134", "KL1350", "KL1952", "KL1214", "KL1638", "KL1650", "KL1900", "KL1351", "KL1248", "KL1848",
            "KL1135", "KL1849", "KL1217", "KL1953", "KL1136", "KL1352", "KL1353", "KL1851", "KL1639", "KL1901",
            "KL1653", "KL1251", "KL1850", "KL1219", "KL1218", "KL1354", "KL1852", "KL1640", "KL1139", "KL1853",
            "KL1902", "KL1355", "KL1654", "KL1955", "KL1651", "KL1140", "KL1220", "KL1954", "KL1252", "KL1253",
            "KL1854", "KL1655", "KL1356", "KL1905", "KL1223", "KL1652", "KL1855", "KL1141", "KL1357", "KL1656",
            "KL1906", "KL1225", "KL1142", "KL1956", "KL1224", "KL1856", "KL1857", "KL1359", "KL1254", "KL1358",
            "KL1226", "KL1858", "KL1360", "KL1255", "KL1859", "KL1361", "KL1227", "KL1641", "KL1659", "KL1907",
            "KL1957", "KL1145", "KL1215", "KL1216", "KL1909", "KL1910",
        )

        // No flight number, no eligible flight
        if (operatingFlightNumbers.isEmpty()) return false

        return operatingFlightNumbers.any { it in eligibleFlights }
    }

    /**
     * Create an intent for payment checkout flow.
     * Gets the reservation code to pass to ancillaries.
     */
    fun createCheckoutIntent(context: Context): Intent? {
        // Returns null until callAoApiAndOpenSeatmap has stored a non-blank reservation code.
        val codeToUse = reservationCode.takeIf { it.isNotNullOrBlank() } ?: return null

        return ancillariesPurchaseRepository.getAncillariesIntent(
            context,
            codeToUse,
            null,
            AnalyticsCheckoutFlow.CheckIn(),
            AncillariesInput.NextAction.Checkout
        )
    }

    override fun trackScreenEvent(isSuccess: Boolean) {
        checkinEventTracking.trackScreenEvent(isSuccess = isSuccess)
    }

    /**
     * Runs only once per view model
     */
    suspend fun getSSCOPEligibleCompensation(compensationsLink: String) {
        // The flag is set before any suspension and never reset, so a second call returns at once
        // even while the first is running, and a failed request is not repeated.
        if (compensationRequested) return

        compensationRequested = true

        withContext(dispatcher.ioDispatcher) {
            _isCompensationLoading.emit(true)
            try {
                val eligibilityResponse = voucherRepository.getEligibleCompensation(
                    producerLink = compensationsLink,
                    bookingCode = bookingCode,
                    isCheckinRedirectionEnabled = true,
                ) ?: return@withContext null
                _isCompensationLoading.emit(false)

                setState(state.copy(hasCompensation = eligibilityResponse.hasCompensation()))

                val notActivatedVouchers = eligibilityResponse.notActivatedVouchers()
                val issueLink = eligibilityResponse.issueLink()
                val eligibleVouchers = eligibilityResponse.eligibleVouchers()
                // Issuing takes precedence. The eligible vouchers are generated directly only when
                // no issue is possible.
                if (eligibilityResponse.canIssueCompensation() && notActivatedVouchers.isNotEmpty() &&
                    issueLink.isNotNullOrBlank()
                ) {
                    callIssueCompensation(notActivatedVouchers, issueLink)
                } else if (eligibleVouchers.isNotEmpty()) {
                    callGenerateFNBVoucher()
                }

                // Shows the compensation bottom sheet
                if (eligibilityResponse.shouldShowBottomSheet()) {
                    // With replay = 1 this value stays cached until resetBoolEvents, so a
                    // collector that subscribes later still opens the sheet.
                    _ciShowsBool.emit(true)
                }
                eligibilityResponse
            } catch (e: Exception) {
                _isCompensationLoading.emit(false)
            }
        }
    }

    fun onConfirmationScreenViewTracking() {
        val checkinGroups = checkinFeatureRepository.getCheckinGroups(bookingCode)
        if (checkinGroups != null) {
            this.checkinEventTracking.trackConfirmationScreenView(
                checkinGroups = checkinGroups,
                confirmationScreenState = ConfirmationScreenState(
                    hasError = state.errors,
                    seatPaxCount = state.seatPassengers.isNotNullOrEmpty(),
                    bagPaxCount = state.bagPassengers.isNotNullOrEmpty(),
                    hasRedirection = checkinGroups.redirectLinks?.redirection != null &&
                            autoRedirectEnabled.value,
                    hasGateway = state.deliveryOptions?.let {
                        // hasGateway is true only when a confirmation document is available; with
                        // no delivery options it is false.
                        it.isConfirmationAvailable()
                    } ?: false
                ),
                loadingTime = state.loadingTime
            )

            // For main error only
            val errorType = state.errors.firstOrNull()?.type
            // Only the first error is reported; with no errors null is passed.
            this.checkinEventTracking.trackMainError(errorType)
        }

        // GTM View screen event
        checkinGTMEventTracking.trackConfirmationView(
            buildConfirmationTypes(
                state = state
            )
        )

        // Send push list of vouchers
        if (autoRedirectEnabled.value) {
            // Notification types of the checkin groups
            val checkinGroups = checkinFeatureRepository.getCheckinGroups(bookingCode)
            // Blank or null types are dropped and the rest lowercased. Types "A", " " and null
            // give ["a"], and with a compensation ["voucher", "a"].
            val vouchersList = (checkinGroups?.notifications?.filter { it.type.isNotNullOrBlank() }?.map { (it.type ?: "").lowercase() } ?: emptyList())
            val finalVoucherList = if (state.hasCompensation) {
                listOf("voucher") + vouchersList
            } else vouchersList
            voucherEventTracking.trackVouchers(finalVoucherList)
        }
    }

    fun navigateToOtherModule(activity: Activity) {
        checkinToAppNavigation.navigate(activity, bookingCode)
    }

    fun openWebBrowser(url: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // No replay and no buffer: emit waits for active collectors, and a url emitted while
            // none is subscribed is lost.
            _ciOpensUrl.emit(url)
        }
    }

    fun reloadAncillaryOffers() {
        setupCheckinScreen(
            openAncillaries = false,
            refreshCheckin = ancillariesPurchaseRepository.hasPurchasedAncillaries(reservationCode ?: ""),
        )
    }

    // Refresh reservation to check if ancillary has been purchased
    fun refreshReservation() {
        // Skip when a refresh is already running
        refreshJob?.let { if (it.isActive) return }

        refreshJob = viewModelScope.launch {
            try {
                withContext(dispatcher.mainImmediateDispatcher) {
                    setState(state.copy(dataState = CheckinDataState.Loading))
                }
                val completionEventObserved = withContext(dispatcher.ioDispatcher) {
                    val requestId = UUID.randomUUID()
                    uuid = requestId
                    manageMyBookingRepository.refreshReservation(bookingCode, requestId)
                }
                withContext(dispatcher.mainImmediateDispatcher) {
                    // The boolean returned by refreshReservation decides whether the setup
                    // refreshes again.
                    setupCheckinScreen(openAncillaries = false, refreshCheckin = completionEventObserved)
                }
            } catch (e: CancellationException) {
                // Ignore cancellation exceptions
            } catch (e: Exception) {
                withContext(dispatcher.mainImmediateDispatcher) {
                    setupCheckinScreen(openAncillaries = false)
                }
            }
        }
    }

    fun resetBoolEvents() {
        // Clears the cached true so that a new collector does not open the compensation sheet
        // again.
        _ciShowsBool.resetReplayCache()
    }

    fun clearUmnrForms() {
        setUmnrState(umnrFormState.copy(umnrFormDataState = UmnrFormDataState.Empty))
    }

    fun trackVoucherEvent() {
        voucherEventTracking.trackVoucherEvent()
    }

    fun trackCheckinClick() {
        checkinEventTracking.trackCheckinClick()
    }

    fun trackCheckinView() {
        checkinEventTracking.trackCheckinView()
    }

    fun trackCheckinToggle(state: Boolean) {
        checkinEventTracking.trackCheckinToggle(state = state)
    }

    fun trackDocumentDownload(
        isTablet: Boolean,
        documentType: ConfirmationDocumentType
    ) {
        checkinEventTracking.trackDocumentDownload(isTablet = isTablet, documentType = documentType)
    }

    fun trackLinkClick(isTablet: Boolean, linkLabel: String) {
        checkinGTMEventTracking.trackLinkClick(isTablet, linkLabel)
    }

    fun trackUmnrAction() {
        umnrGTMEventTracking.trackUmnrAction()
    }

    fun trackUmnrToggle(isTablet: Boolean) {
        umnrGTMEventTracking.trackUmnrToggle(isTablet)
    }

    fun trackGtmOption(option: String) {
        checkinGTMEventTracking.trackGtmOption(option)
    }

    fun trackGtmSimpleEvent() {
        checkinGTMEventTracking.trackGtmSimpleEvent()
    }

    fun trackGtmSelection(option: String) {
        checkinGTMEventTracking.trackGtmSelection(option)
    }

    fun trackGtmReset() {
        checkinGTMEventTracking.trackGtmReset()
    }

    fun trackCheckinError(message: String?) {
        checkinEventTracking.trackCheckinError(message)
    }

    fun trackCheckinResult(state: Boolean) {
        checkinEventTracking.trackCheckinResult(state = state)
    }

    fun trackCheckinOpened() {
        checkinEventTracking.trackCheckinOpened()
    }

    fun trackCheckinBool(state: Boolean) {
        checkinEventTracking.trackCheckinBool(state)
    }

    fun trackCheckinClosed() {
        checkinEventTracking.trackCheckinClosed()
    }

    fun trackCheckinFlag(state: Boolean = true) {
        checkinEventTracking.trackCheckinFlag(state)
    }

    fun trackDocumentSelected(documentType: ConfirmationDocumentType) {
        checkinEventTracking.trackDocumentSelected(documentType = documentType)
        checkinGTMEventTracking.trackDocumentSelected(documentType)
    }

    fun trackDocumentAction(docType: ConfirmationDocumentType) {
        checkinEventTracking.trackDocumentAction()
        checkinGTMEventTracking.trackDocumentAction(docType)
    }

    /**
     * Generates the FnB vouchers of the booking, together with the ones of an issued compensation
     */
    suspend fun callGenerateFNBVoucher(response: FNBIssueCompensationResponse? = null) {
        try {
            val eligibleResponse = voucherRepository.getEligibleCompensation(bookingCode = bookingCode)
            val eligibleVouchers = eligibleResponse?.eligibleVouchers() ?: emptyList()
            val issuedVouchers = response?.issuedVouchers() ?: emptyList()
            // Issued vouchers come first, then the eligible ones, all wrapped in a single
            // VoucherUiData.
            val vouchers = issuedVouchers + eligibleVouchers
            val voucherUiData = listOf(VoucherUiData(vouchers))
            // Returning here still runs the finally block, which sets isVoucherLoading to false.
            if (vouchers.isEmpty()) return

            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(isVoucherLoading = true))
            }
            val generatedVouchers = voucherRepository.generateVouchers(voucherUiData, false, response, bookingCode)
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(voucherCount = generatedVouchers.size))
            }
        } catch (e: Exception) {
            // Voucher errors are ignored, the loading flag is reset below
        } finally {
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(isVoucherLoading = false))
            }
        }
    }

    /**
     * Issues the compensation of the not activated vouchers, then generates the vouchers
     */
    suspend fun callIssueCompensation(vouchers: List<NotActivatedVoucher>, link: String) {
        try {
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(isVoucherLoading = true))
            }
            val issueResponse = voucherRepository.issueCompensation(vouchers, link)
            // The nested call resets isVoucherLoading in its own finally, so the flag is false as
            // soon as voucher generation ends.
            callGenerateFNBVoucher(issueResponse)
        } catch (e: Exception) {
            // Voucher errors are ignored, the loading flag is reset below
        } finally {
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(isVoucherLoading = false))
            }
        }
    }

    /**
     * Cancels the ongoing ancillary call and shows the confirmation directly
     */
    fun cancelAncillaryCalls() {
        ancillaryCallsCancelled = true
        viewModelScope.launch {
            try {
                // Cancel ancillary job
                ancillaryJob?.cancel()
                // Proceed with BP display immediately
                val state = checkinGroupsState.value
                initScreen(state)
                val email = awaitEmail()
                setupDeliveryOption(email, true)
            } catch (e: Exception) {
                // The confirmation stays as it is
            }
        }
    }

    fun downloadUmnrHandlingForms() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                // Set loading state
                setUmnrState(umnrFormState.copy(umnrFormDataState = UmnrFormDataState.Loading))

                // Download UMNR handling forms of the booking
                val forms = umnrFormDownloadService.downloadForms(bookingCode)

                // Set success state
                setUmnrState(umnrFormState.copy(umnrFormDataState = UmnrFormDataState.Success))

                // Emit forms to display in dialog
                _ciUmnrForms.tryEmit(forms)

            } catch (e: Exception) {
                setUmnrState(umnrFormState.copy(umnrFormDataState = UmnrFormDataState.Error))
            }
        }
    }

    fun createAncillaryIntent(
        ancillaryToOpen: AncillaryToOpen,
        nextAncillary: NextAncillary,
        context: Context,
        fromConfirmation: Boolean
    ): Intent {
        // Both when expressions are exhaustive, so a new enum value must be mapped here.
        val nextAction = when (nextAncillary) {
            NextAncillary.SEATMAP_AND_BAG -> AncillariesInput.NextAction.SeatAndBag
            NextAncillary.SEATMAP -> AncillariesInput.NextAction.Seat
            NextAncillary.BAG -> AncillariesInput.NextAction.Bag
            NextAncillary.SUMMARY -> AncillariesInput.NextAction.Summary
            NextAncillary.CHECKOUT -> AncillariesInput.NextAction.Checkout
        }
        val productClass = when (ancillaryToOpen) {
            AncillaryToOpen.HAND_LUGGAGE_COUNTER -> ProductClass.HAND_LUGGAGE_COUNTER
            AncillaryToOpen.SEATMAP -> ProductClass.SEAT
            AncillaryToOpen.BAG -> ProductClass.LUGGAGE
            // The summary opens with no product class.
            AncillaryToOpen.SUMMARY -> null
        }
        return ancillariesPurchaseRepository.getAncillariesIntent(
            context,
            reservationCode ?: "",
            productClass,
            AnalyticsCheckoutFlow.CheckIn(),
            nextAction,
            isCheckinFlow = true,
            fromConfirmation = fromConfirmation
        )
    }

    /**
     * Set up the checkin screen by either calling ancillary APIs and opening seatmap,
     * or initializing the screen normally.
     * Called from init and reloadAncillaryOffers().
     *
     * @param openAncillaries Whether ancillary APIs should be called
     * @param refreshCheckin Whether the reservation should be refreshed
     * @param useCurrentCheckinGroup Whether the current checkin groups are kept
     */
    private fun setupCheckinScreen(
        openAncillaries: Boolean,
        refreshCheckin: Boolean = false,
        useCurrentCheckinGroup: Boolean = false
    ) {

        try {
            // Only one setup may run at a time. The previous one is cancelled before
            // checkinGroupsState is written again.
            setupJob?.cancel()
        } catch (e: Exception) {
            // Cancelling the previous setup is best effort
        }
        setupJob = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val groups = checkinFeatureRepository.getCheckinGroups(bookingCode)
            // Kept so that cancelAncillaryCalls can build the screen without another lookup.
            checkinGroupsState.value = groups

            // Extract passengers from the checkin groups
            val passengers = groups?.passengers() ?: emptyList()
            // The ancillary path needs at least one passenger; otherwise the confirmation is shown
            // directly.
            if (openAncillaries && passengers.isNotEmpty()) {
                setState(
                    state.copy(
                        dataState = CheckinDataState.AncillariesLoading,
                    )
                )
                // callAoApiAndOpenSeatmap launches its own job in viewModelScope, so cancelling
                // setupJob does not stop the ancillary calls; only cancelAncillaryCalls does.
                callAoApiAndOpenSeatmap(groups)
            } else {
                initScreen(groups)
            }

            // supervisorScope waits for the launched refresh, so setupJob stays active until
            // refreshReservation returns and a later setupCheckinScreen call cancels it.
            supervisorScope {
                // The refresh runs only when requested, when the ancillary path was not taken,
                // and, if the current groups are to be kept, only when groups exist. From init
                // (useCurrentCheckinGroup = true) with no cached groups, no refresh is sent.
                if (refreshCheckin && !(openAncillaries && passengers.isNotEmpty()) &&
                    (groups != null || !useCurrentCheckinGroup)
                ) {
                    launch {
                        val requestId = UUID.randomUUID()
                        uuid = requestId
                        manageMyBookingRepository.refreshReservation(bookingCode, requestId)
                    }
                }
            }
        }
    }

    /**
     * Loads the delivery options once the reservation refresh reports back
     */
    private suspend fun setupDeliveryOption(email: String?, retrySpecial: Boolean) {
        // collect() suspends the caller until resultSteps() completes, so this call holds its
        // coroutine (ancillaryJob or the cancelAncillaryCalls coroutine) open for as long as that
        // flow runs. With retrySpecial true every matching step reloads the delivery options; with
        // false only the first one does.
        var firstValue = true
        manageMyBookingRepository.resultSteps()
            .filter { it.requestId == uuid }
            .onEach {
                if (firstValue || retrySpecial) {
                    firstValue = false
                    getDeliveryOptions(bookingCode, email ?: sessionRepository.getUserEmail())
                }
            }
            .collect()
    }

    private fun updateCheckinState(state: CheckinGroups?) {
        // Null groups give empty slots and errors.
        val slots = state?.let { with(CheckinHelper) { it.toUiSegments() } } ?: emptyList()
        val errors = state?.errors?.map {
            with(CheckinHelper) { it.toCheckinError() }
        } ?: emptyList()
        setState(
            state.copy(
                slots = slots,
                nbAdultPaxConfirmation = paxCount,
                notifiedUser = state?.notifications?.filter { notification -> "LOCATION_SPECIFIC_TEXT".equals(notification.type, ignoreCase = true) && notification.text.isNotNullOrBlank() } ?: listOf(),
                errors = errors,
                isFnBCompensationEnabled = state?.links?.fnbVoucher?.enabled == true
            )
        )
    }

    enum class AncillaryToOpen {
        HAND_LUGGAGE_COUNTER,
        SEATMAP,
        BAG,
        SUMMARY
    }

    enum class NextAncillary {
        SEATMAP_AND_BAG,
        SEATMAP,
        BAG,
        SUMMARY,
        CHECKOUT
    }
}
