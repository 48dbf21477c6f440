/*
 * Drives the check-in confirmation screen. It reads the cached check-in groups and either routes
 * the user through ancillary offers first or shows the confirmation at once. It then keeps the
 * inherited UI state in step with boarding-pass documents, delivery options, FNB compensation
 * vouchers and UMNR handling forms. Construction starts two paths: a flow that rebuilds document
 * state whenever the boarding-pass sources change, and setupCheckinScreen, which picks
 * callAoApiAndOpenSeatmap or initScreen and then runs SetupCheckinScreenAction. The private fields
 * reservationCode, email, emailDeferred and compensationRequested are shared by these paths.
 * One-off results reach the UI through LiveData and shared flows, and the many track methods
 * forward straight to the trackers.
 */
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
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.getEligibleLink
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasBlockingReturnInfo
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasCompensationSeverityCOrA
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.toNotActivatedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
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
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

/**
 * bookingCode keys every repository lookup here. paxCount is copied unchanged into
 * checkedPaxCount, and openAncillaries only steers the first setup. autoRedirect matters only as
 * blank or not blank. Several dependencies are internal rather than private, so helper classes
 * such as the state updates and PersonalEmailLoader can reach them through the view model.
 */
class CheckinConfirmationViewModel(
    internal val bookingCode: String,
    private val paxCount: Int,
    private val openAncillaries: Boolean,
    autoRedirect: String?,
    internal val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    internal val manageMyBookingRepository: IManageMyBookingRepository,
    internal val sessionRepository: ISessionRepository,
    private val checkinToAppNavigation: CheckinToOtherModuleNavigator,
    internal val customerComponent: CustomerComponent,
    internal val dispatcher: DispatcherProvider,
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

    // Holds the coroutine started by callAoApiAndOpenSeatmap so that cancelAncillaryCalls can
    // cancel it. A new call overwrites the reference without cancelling the earlier job.
    private var ancillaryJob: Job? = null

    // Replaced on every setupCheckinScreen call after the previous job is cancelled. This way only
    // the latest setup keeps writing state.
    private var setupJob: Job? = null

    // Email and its fetching coroutine
    private var emailDeferred: Deferred<String?>? = null
    // initScreen starts a lookup only while this is null or empty. awaitEmail falls back to this
    // value when the deferred gives nothing or fails.
    internal var email: String? = null

    // Reservation code taken from the checkin groups, needed by the ancillaries
    private var reservationCode: String? = null
    internal var uuid: UUID? = null

    // Set when the user skips the ancillary calls
    @Suppress("unused")
    private var ancillaryCallsCancelled = false

    // Kept so that refreshReservation can return early while an earlier refresh is still active.
    private var refreshJob: Job? = null

    // Set to true on the first checkEligibleCompensation call and never reset. Eligibility is
    // therefore asked at most once per view model, even if that first request failed. initScreen
    // also reads it before launching a check.
    private var compensationRequested: Boolean = false

    // Carries the first ancillary screen and the one after it. postValue is used because the
    // producer runs in a coroutine, and observers receive the pair on the main thread.
    private val _ancillaryNavigation = MutableLiveData<Pair<AncillaryToOpen, NextAncillary>>()
    val ancillaryNavigation: LiveData<Pair<AncillaryToOpen, NextAncillary>> = _ancillaryNavigation

    // Auto redirection feature flag
    val autoRedirectEnabled: MutableState<Boolean> = mutableStateOf(!autoRedirect.isNullOrBlank())

    // Written by setupCheckinScreen with the cached groups, which may be null.
    // cancelAncillaryCalls reads it back so it can show the confirmation without another cache
    // read.
    internal val checkinGroupsState: MutableStateFlow<CheckinGroups?> = MutableStateFlow(null)
    val checkinGroupsFlow: StateFlow<CheckinGroups?> = checkinGroupsState

    // True only while the eligibility request in checkEligibleCompensation is in flight. Every
    // exit path of that request sets it back to false.
    private val _isCompensationLoading = MutableStateFlow(false)
    val compensationLoadingFlow: StateFlow<Boolean> = _isCompensationLoading

    // replay = 1 lets a subscriber that arrives later still receive the last true. resetBoolEvents
    // clears that cached value so it is not delivered again.
    private val _ciShowsBool = MutableSharedFlow<Boolean>(replay = 1)
    val boolEvents: SharedFlow<Boolean> = _ciShowsBool.asSharedFlow()

    // Has no replay and no buffer. A URL emitted while nothing collects is dropped, and with a
    // collector, emit suspends until it is taken.
    private val _ciOpensUrl = MutableSharedFlow<String>()
    val urlEvents: SharedFlow<String> = _ciOpensUrl.asSharedFlow()

    // extraBufferCapacity = 1 lets the tryEmit in downloadUmnrHandlingForms succeed without
    // suspending while one value waits for a slow collector. With no collector at all, the list is
    // not kept.
    private val _ciUmnrForms = MutableSharedFlow<List<UmnrHandlingFormPdf>>(extraBufferCapacity = 1)
    val umnrForms: SharedFlow<List<UmnrHandlingFormPdf>> = _ciUmnrForms.asSharedFlow()

    // combine waits until every source has emitted once, then fires on any change.
    // distinctUntilChanged skips triples equal to the last one, so unchanged data is not decoded
    // again. A null raw list becomes an empty list.
    init {
        // One source holds both kinds of documents; the filters below keep them apart.
        combine(
            checkinFeatureRepository.observeBoardingPassImages(bookingCode),
            checkinFeatureRepository.observeBoardingPassImages(bookingCode),
            checkinFeatureRepository.observeBoardingPasses(bookingCode),
        ) { boardingPassImages, trainTicketImages, rawData ->
            Triple(boardingPassImages, trainTicketImages, rawData.orEmpty())
        }
            .distinctUntilChanged()
            .onEach { (boardingPassImages, trainTicketImages, rawData) ->
                // Documents with the "9B" carrier code are kept apart from the others
                val boardingPasses = boardingPassImages.filter { !it.airlineCode.equals("9B", ignoreCase = true) }
                // An image whose airlineCode equals "9B" in any letter case goes only to
                // trainTickets. Every other image goes only to boardingPasses.
                val trainTickets = trainTicketImages.filter { it.airlineCode.equals("9B", ignoreCase = true) }
                // Decoding runs on the IO dispatcher, because the flow is launched with
                // ioDispatcher; only the state write below switches to the main thread.
                val boardingPassItems = CheckinHelper.decodeBoardingPasses(boardingPasses)
                val trainTicketItems = CheckinHelper.decodeBoardingPasses(trainTickets)
                withContext(dispatcher.mainImmediateDispatcher) {
                    // Both the filtered image lists and their decoded items are passed on, so the
                    // update sees each document type in both forms.
                    CheckinConfirmationStateUpdate(
                        this@CheckinConfirmationViewModel,
                        boardingPasses,
                        trainTickets,
                        rawData,
                        boardingPassItems,
                        trainTicketItems
                    ).update()
                }
            }
            .launchIn(viewModelScope + dispatcher.ioDispatcher)

        // This is the only call that keeps the current check-in group, and it also asks for a
        // refresh.
        setupCheckinScreen(openAncillaries = openAncillaries, refreshCheckin = true, useCurrentCheckinGroup = true)
    }

    /**
     * Retrieves the delivery options of the booking
     * @param email The email address to use
     */
    internal fun getDeliveryOptions(bookingCode: String, email: String) {
        // Success and failure both end in a state update on the main thread. The email is passed
        // to both, so the error state still knows which address was used.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                val options = checkinFeatureRepository.getDeliveryOptions(bookingCode)
                withContext(dispatcher.mainImmediateDispatcher) {
                    DeliveryOptionsStateUpdate(this@CheckinConfirmationViewModel, options, email).update()
                }
            } catch (e: Exception) {
                withContext(dispatcher.mainImmediateDispatcher) {
                    DeliveryOptionsErrorStateUpdate(this@CheckinConfirmationViewModel, e, email).update()
                }
            }
        }
    }

    /**
     * Get a "|"-separated string of confirmation document types
     * Possible values: "check_in_confirmation", "train_ticket", "boarding_pass"
     */
    private fun buildConfirmationTypes(state: CheckinConfirmationUiState): String? = listOfNotNull(
        "train_ticket".takeIf { state.numberOfTrainBoardingPassesAvailable > 0 },
        "boarding_pass".takeIf { state.numberOfBoardingPassesAvailable > 0 },
        "check_in_confirmation".takeIf { state.deliveryOptions?.isConfirmationAvailable() == true }
    ).takeIf { it.isNotEmpty() }?.joinToString("|")

    // Order matters here. The loading state and passenger count are set first, then the groups are
    // applied on top of that state, then the email lookup runs, and last the compensation check
    // may be launched.
    private suspend fun initScreen(checkinGroup: CheckinGroups?) {
        coroutineScope {
            // Null groups give no passengers, so totalPaxInPNR becomes 0.
            val passengers = checkinGroup?.passengers() ?: emptyList()

            // Passengers plus their infants
            val linkedPassengers = passengers.mapNotNull { it.infant }
            // Two passengers, one of them with an infant, give 3.
            val counterPax = (passengers + linkedPassengers).size

            // This setState must come before updateCheckinState, because that method copies the
            // current state. Reversing the two would wipe the segments with the loading copy.
            setState(
                state.copy(
                    checkinConfirmationDataState = CheckinDataState.Loading,
                    totalPaxInPNR = counterPax,
                )
            )

            // With null groups, the segments and errors from an earlier run stay as they were.
            checkinGroup?.let { updateCheckinState(it) }

            // Fetch email asynchronously in separate coroutine (without blocking UI rendering)
            if (email.isNullOrEmpty() && emailDeferred == null) {
                // coroutineScope does not return until this async finishes, so initScreen resumes
                // its caller only after the email lookup ends. The deferred is created once and
                // reused by later calls.
                emailDeferred = async {
                    // Runs as a child of the coroutineScope above. If it fails, the failure is
                    // stored in the deferred, and awaitEmail catches it there.
                    PersonalEmailLoader(this@CheckinConfirmationViewModel).load()
                }
            }

            // Becomes null if any step of the links chain is missing, which then skips the check
            // below.
            val compensationsLink = checkinGroup?.links?.compensationsLink?.href
            // The check is launched in viewModelScope and not in the surrounding coroutineScope,
            // so initScreen does not wait for the compensation call.
            if (autoRedirectEnabled.value && !compensationsLink.isNullOrBlank() && !compensationRequested) {
                viewModelScope.launch(dispatcher.ioDispatcher) {
                    CompensationEligibilityCheck(this@CheckinConfirmationViewModel, compensationsLink.orEmpty()).check()
                }
            }
        }
    }

    /**
     * Helper function to await email from deferred correctly
     * @return email, or an empty string if not available
     */
    internal suspend fun awaitEmail(): String = try {
        // A value from the deferred wins. A null result falls back to the cached email. If await
        // throws, the cached email is also used. orEmpty means callers always get a non-null
        // String.
        emailDeferred?.await() ?: email
    } catch (e: Exception) {
        email
    }.orEmpty()

    // The whole flow runs on the main dispatcher. It ends either by posting a navigation pair or
    // by showing the confirmation with delivery options.
    private fun callAoApiAndOpenSeatmap(checkinGroups: CheckinGroups?) {
        ancillaryJob = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // AncillariesLoading stays in place until a navigation pair is posted or initScreen
            // replaces it with Loading.
            setState(
                state.copy(
                    checkinConfirmationDataState = CheckinDataState.AncillariesLoading,
                )
            )

            try {
                // Without a reservation code an exception is raised
                reservationCode = checkinGroups?.bookingCode?.substringBefore("/")
                // The thrown exception lands in the catch below, which shows the confirmation
                // instead of offers.
                if (reservationCode.isNullOrEmpty()) throw Exception()

                val response = ancillariesPurchaseRepository.getAvailableAncillaries(reservationCode ?: "", true)

                val offers = response?.links?.offerList.orEmpty()
                val hasAnciOffers = offers.isNotEmpty()
                // Offers are matched on the className string of ProductClass, not on the enum
                // itself.
                val hasSeat = offers.any { it.productClass == ProductClass.SEAT.className }
                val hasBag = offers.any { it.productClass == ProductClass.LUGGAGE.className }

                // Example: with seat and luggage offers and hand-luggage counting off, the result
                // is SEATMAP then BAG. With counting on, an eligible flight and only a seat offer,
                // it is HAND_LUGGAGE_COUNTER then SEATMAP. Offers with neither seat nor luggage
                // give SUMMARY then CHECKOUT. No offers give null and null.
                val (ancillary, nextAncillary) = when {
                    // Hand luggage counter first when enabled and one of the flights is eligible
                    hasAnciOffers && featureRepository.isCheckinHandLuggageCountingEnabled && hasSeatmapEligibleFlight(checkinGroups) -> {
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
                    hasAnciOffers -> AncillaryToOpen.SUMMARY to NextAncillary.CHECKOUT
                    else -> null to null
                }

                // Loads the reservation before opening the ancillaries
                if (hasAnciOffers) {
                    // The returned detail is not used here; this call only has to finish before
                    // navigation is posted.
                    ancillariesPurchaseRepository.getReservationDetail(reservationCode ?: "")
                }

                // The when gives either both values or neither, so this check separates "open
                // ancillaries" from "show confirmation".
                if (ancillary != null && nextAncillary != null) {
                    _ancillaryNavigation.postValue(ancillary to nextAncillary)
                } else {
                    // No ancillary to open: show the confirmation
                    initScreen(checkinGroups)
                    // Suspends until the email lookup ends, then loads delivery options for the
                    // current group.
                    setupDeliveryOption(awaitEmail(), true)
                }
            } catch (e: Exception) {
                // Any failure, including a missing code or a failing offers call, falls back to
                // the same confirmation path as the no-offer case.
                initScreen(checkinGroups)
                setupDeliveryOption(awaitEmail(), true)
            }
        }
    }

    /**
     * Checks if one of the flights of the checkin groups is in the predefined list of AF and KL flights
     */
    private fun hasSeatmapEligibleFlight(groups: CheckinGroups?): Boolean {
        // Null groups never count as eligible.
        if (groups == null) return false
        // Each segment adds up to two strings, one for the marketing flight and one for the
        // operating flight, built as carrier code followed by number. A match on either one
        // counts, and pairs with a null part are dropped.
        val operatingFlightNumbers = groups.connectionList.flatMap { connection ->
            connection.segmentList.flatMap { segment ->
                val segmentFlight = segment.operatingFlightSegment?.marketingFlight?.let { it.carrierCode to it.number }
                val operatedFlight = segment.operatingFlightSegment?.operatingFlight?.let { it.carrierCode to it.number }

                listOfNotNull(segmentFlight, operatedFlight).mapNotNull { (carrierCode, flightNumber) ->
                    if (carrierCode != null && flightNumber != null) "$carrierCode$flightNumber" else null
                }
            }
        }

        // Matching is exact, case-sensitive string equality against this fixed list, so a number
        // with a leading zero or in lowercase will not match.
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

        // Returns true if at least one built flight string is in the list.
        return operatingFlightNumbers.any { it in eligibleFlights }
    }


    /**
     * Create an intent for payment checkout flow.
     * Gets the reservation code to pass to ancillaries.
     */
    fun createCheckoutIntent(context: Context): Intent? {
        // Returns null until callAoApiAndOpenSeatmap has stored a non-blank reservation code, so
        // callers must handle null.
        val codeToUse = reservationCode.takeIf { !it.isNullOrBlank() } ?: return null

        // null is passed as the product class, so checkout opens without a preselected product.
        return ancillariesPurchaseRepository.getAncillaryIntent(
            context,
            codeToUse,
            null,
            AnalyticsCheckoutFlow.CheckIn(),
            AncillariesInput.NextAction.Checkout
        )
    }

    // Only sends a boarding-pass error event; the flag itself is not stored.
    override fun setTrainDocument(isTrainDocument: Boolean) {
        checkinEventTracking.trackBoardingPassError(isTrainTicket = isTrainDocument)
    }

    /**
     * Runs only once per view model
     */
    suspend fun checkEligibleCompensation(compensationsLink: String) {
        // The flag is set before the request, so a second call made while the first is running
        // returns at once.
        if (compensationRequested) return

        compensationRequested = true

        withContext(dispatcher.ioDispatcher) {
            // Only the eligibility request is covered by this flag; voucher issuing and counting
            // use shimmerFNBVoucherSection instead.
            _isCompensationLoading.emit(true)
            try {
                // A null response clears loading and leaves withContext early, so no voucher state
                // changes.
                val eligibilityResponse = voucherRepository.getSSCOPEligibleCompensation(
                    compensationsLink,
                    bookingCode = bookingCode,
                ) ?: run {
                    _isCompensationLoading.emit(false)
                    return@withContext null
                }
                // Loading is cleared before the voucher calls, which show their own shimmer.
                _isCompensationLoading.emit(false)

                val hasCompensation = eligibilityResponse.hasCompensationSeverityCOrA()
                withContext(dispatcher.mainImmediateDispatcher) {
                    // The voucher section is shown only for compensation of severity C or A, and
                    // hidden otherwise.
                    setState(state.copy(showFNBVoucherSection = hasCompensation))
                }

                val notActivatedVouchers = eligibilityResponse.toNotActivatedVouchers()
                val issueLink = eligibilityResponse.getEligibleLink()
                // Issuing takes precedence. The vouchers already there are counted directly only
                // when no issue is possible.
                if (!eligibilityResponse.hasBlockingReturnInfo() && notActivatedVouchers.isNotEmpty() &&
                    !issueLink.isNullOrBlank()
                ) {
                    // Example: a response with no blocking return info, two not-activated vouchers
                    // and a non-blank issue link issues them and then counts. With no issue link
                    // but severity C or A, only the count runs.
                    callIssueCompensation(notActivatedVouchers, issueLink.orEmpty())
                } else if (hasCompensation) {
                    callGenerateFNBVoucher()
                }

                // Shows the compensation bottom sheet
                if (hasCompensation) {
                    // Emitted only after the voucher calls above have finished, because they
                    // suspend this coroutine.
                    _ciShowsBool.emit(true)
                }
                // The response is only the value of withContext and is then discarded.
                eligibilityResponse
            } catch (e: Exception) {
                // Failures only clear loading; compensationRequested stays true, so there is no
                // retry.
                _isCompensationLoading.emit(false)
            }
        }
    }

    fun trackConfirmationScreen() {
        // Null cached groups skip the screen event, but the GTM event and the voucher impression
        // below still run.
        val checkinGroups = checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)
        if (checkinGroups != null) {
            this.checkinEventTracking.trackConfirmationScreen(
                currentSelectedTrip = checkinGroups,
                confirmationScreenState = ConfirmationScreenState(
                    confirmationErrorList = state.confirmationErrorList,
                    hasAcceptanceError = state.acceptanceErrorList.isNotEmpty(),
                    hasSscopOtherAirlineNotification =
                        checkinGroups.checkinRedirectLinks?.checkinToOtherAirlineDueToSSCOP != null &&
                            autoRedirectEnabled.value,
                    hasConfirmationBanner = state.locationSpecificTexts.isNotEmpty()
                ),
                currentSelectedTripId = 0
            )
        }

        // GTM View screen event
        checkinGTMEventTracking.trackConfirmationPage(
            buildConfirmationTypes(
                state = state
            )
        )

        // Send push list of vouchers
        if (autoRedirectEnabled.value) {
            // Notification types of the checkin groups
            // Blank or null types are dropped and the rest lowercased. Types "A", " " and null
            // give ["a"], and with a compensation ["voucher", "a"].
            val vouchersList = (checkinGroups?.notificationList?.filter { !it.type.isNullOrBlank() }?.map { (it.type ?: "").lowercase() } ?: emptyList())
            // Example: types ["a"] with the voucher section shown give ["voucher", "a"].
            val finalVoucherList = if (state.showFNBVoucherSection) {
                listOf("voucher") + vouchersList
            } else vouchersList
            voucherEventTracking.trackCheckinNotifBannerImpression(finalVoucherList)
        }
    }

    fun navigateToOtherModule(activity: Activity) {
        // Passes only the booking code; the navigator decides the target module.
        checkinToAppNavigation.navigateToModule(activity, bookingCode)
    }

    fun openWebBrowser(url: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Launched so that a non-suspending caller can emit. The emit suspends until a
            // collector takes the URL.
            _ciOpensUrl.emit(url)
        }
    }

    // A reload never opens ancillaries again. The refresh is requested only when hasCart reports a
    // cart for the stored code, or for "" if no code was stored. The current group is not kept,
    // because useCurrentCheckinGroup defaults to false.
    fun reloadAncillaryOffers() {
        setupCheckinScreen(
            openAncillaries = false,
            refreshCheckin = ancillariesPurchaseRepository.hasCart(reservationCode ?: ""),
        )
    }

    // Refresh reservation so that the UMNR handling forms can be downloaded
    fun refreshReservation() {
        // Skip when a refresh is already running
        refreshJob?.let { if (it.isActive) return }

        // The job is stored so the guard above can see it while it is active.
        refreshJob = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                UmnrLoadingStateUpdate(this@CheckinConfirmationViewModel).update()
                // CompletionEventObserved is built with the view model and invoked with this
                // coroutine scope. Its result decides the completion state written next.
                val completionEventObserved = CompletionEventObserved(this@CheckinConfirmationViewModel)(this)
                UmnrCompletionStateUpdate(this@CheckinConfirmationViewModel, completionEventObserved).update()
            } catch (e: CancellationException) {
                // Ignore cancellation exceptions
            } catch (e: Exception) {
                // Any failure other than cancellation ends in the UMNR error state; a cancelled
                // refresh leaves the loading state as it is.
                UmnrErrorStateUpdate(this@CheckinConfirmationViewModel).update()
            }
        }
    }

    fun resetBoolEvents() {
        // After this, a new subscriber no longer receives the last replayed value.
        _ciShowsBool.resetReplayCache()
    }

    fun clearUmnrForms() {
        // Only the UMNR data state is reset; the rest of umnrFormState is copied unchanged.
        setUmnrState(umnrFormState.copy(umnrDataState = UmnrFormDataState.Empty))
    }

    fun trackVoucherEvent() {
        voucherEventTracking.trackCheckinConfirmation()
    }

    fun trackCheckinClick() {
        checkinEventTracking.trackCustomizeTrip()
    }

    fun trackCheckinView() {
        checkinEventTracking.trackAirportMaps()
    }

    fun trackCheckinToggle(state: Boolean) {
        // The Boolean called state is forwarded as isGooglePass.
        checkinEventTracking.trackAddBoardingPassToWallet(isGooglePass = state)
    }

    fun trackDocumentDownload(
        isResend: Boolean,
        documentType: ConfirmationDocumentType
    ) {
        checkinEventTracking.trackSendConfirmationEmail(isSendAgain = isResend, documentType = documentType)
    }

    fun trackLinkClick(isViewed: Boolean, linkLabel: String) {
        checkinGTMEventTracking.trackBanner(isViewed, linkLabel)
    }

    fun trackUmnrAction() {
        umnrGTMEventTracking.trackOverlayView()
    }

    fun trackUmnrToggle(isCta: Boolean) {
        umnrGTMEventTracking.trackOverlaySelect(isCta)
    }

    fun trackGtmOption(option: String) {
        checkinGTMEventTracking.trackOverlaySelect(option)
    }

    fun trackGtmSimpleEvent() {
        checkinGTMEventTracking.trackCloseOverlayView()
    }

    fun trackGtmSelection(option: String) {
        checkinGTMEventTracking.trackFaqOptionSelect(option)
    }

    fun trackGtmReset() {
        checkinGTMEventTracking.trackFaqOptionsView()
    }

    fun trackCheckinError(message: String?) {
        checkinEventTracking.trackRestrictionMessageSelect(message)
    }

    fun trackCheckinResult(state: Boolean) {
        // The Boolean called state is forwarded as isTrainTicket.
        checkinEventTracking.trackShareBoardingPass(isTrainTicket = state)
    }

    fun trackCheckinOpened() {
        checkinEventTracking.trackTrainTicketReceiveByMail()
    }

    fun trackCheckinBool(state: Boolean) {
        checkinEventTracking.trackConfirmationBoardingPassAction(state)
    }

    fun trackCheckinClosed() {
        checkinEventTracking.trackConfirmationReceiveByEmail()
    }

    // Defaults to true when the caller gives no value.
    fun trackConfirmationExit(isTripOverview: Boolean = true) {
        checkinEventTracking.trackConfirmationExit(isTripOverview)
    }

    // Fires the same document type to both trackers.
    fun trackDocumentSelected(documentType: ConfirmationDocumentType) {
        checkinEventTracking.trackDocumentScreenView(documentType = documentType)
        checkinGTMEventTracking.trackDocumentPageView(documentType)
    }

    fun trackDocumentAction(docType: ConfirmationDocumentType) {
        checkinEventTracking.trackHubEmailScreenView()
        // Sends the screen view to one tracker and the send-to-email event, with the type, to the
        // other.
        checkinGTMEventTracking.trackDocumentSendToEmail(docType)
    }

    /**
     * Counts the FnB vouchers of the booking
     */
    suspend fun callGenerateFNBVoucher() {
        // The shimmer is turned on before the count and turned off in finally, even on failure.
        // When the count fails, the old fnbVoucherCount stays.
        try {
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(shimmerFNBVoucherSection = true))
            }
            // Runs on the caller's dispatcher; only the state writes switch to the main thread.
            val voucherCount = voucherRepository.getFnbVoucherCount(bookingCode)
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(fnbVoucherCount = voucherCount))
            }
        } catch (e: Exception) {
            // Voucher errors are ignored, the loading flag is reset below
        } finally {
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(shimmerFNBVoucherSection = false))
            }
        }
    }

    /**
     * Issues the compensation of the not activated vouchers, then counts the vouchers
     */
    suspend fun callIssueCompensation(vouchers: List<NotActivatedVoucher>, link: String) {
        try {
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(shimmerFNBVoucherSection = true))
            }
            // If issuing throws, the count below is skipped, and the voucher count is not changed.
            voucherRepository.issueCompensation(vouchers, link)
            // The nested call resets the shimmer in its own finally, so the flag is false as
            // soon as the count ends.
            callGenerateFNBVoucher()
        } catch (e: Exception) {
            // Voucher errors are ignored, the loading flag is reset below
        } finally {
            withContext(dispatcher.mainImmediateDispatcher) {
                setState(state.copy(shimmerFNBVoucherSection = false))
            }
        }
    }

    /**
     * Cancels the ongoing ancillary call and shows the confirmation directly
     */
    fun cancelAncillaryCalls() {
        // The flag is set before the launch and is not read anywhere in this class.
        ancillaryCallsCancelled = true
        // viewModelScope runs on the main dispatcher by default, so this work starts on the main
        // thread.
        viewModelScope.launch {
            try {
                // Cancel ancillary job
                ancillaryJob?.cancel()
                // Proceed with BP display immediately
                val state = checkinGroupsState.value
                // The groups may still be null if no setup has stored them, and then the screen
                // shows 0 passengers.
                initScreen(state)
                val email = awaitEmail()
                // Suspends until the email is known, then loads delivery options for the current
                // group.
                setupDeliveryOption(email, true)
            } catch (e: Exception) {
                // The confirmation stays as it is
            }
        }
    }

    fun downloadUmnrHandlingForms() {
        // The state moves Loading, then Success, then emits the forms; any failure moves it to
        // Error and emits nothing.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                // Set loading state
                setUmnrState(umnrFormState.copy(umnrDataState = UmnrFormDataState.Loading))

                // Download UMNR handling forms of the booking
                val forms = umnrFormDownloadService.downloadUmnrHandlingForms(bookingCode)

                // Set success state
                setUmnrState(umnrFormState.copy(umnrDataState = UmnrFormDataState.Success))

                // Emit forms to display in dialog
                _ciUmnrForms.tryEmit(forms)

            } catch (e: Exception) {
                // Forms from an earlier successful download are not emitted again.
                setUmnrState(umnrFormState.copy(umnrDataState = UmnrFormDataState.Error))
            }
        }
    }

    fun createAncillaryIntent(
        ancillaryToOpen: AncillaryToOpen,
        nextAncillary: NextAncillary,
        context: Context,
        fromConfirmation: Boolean
    ): Intent {
        // Maps the next step one-to-one onto the ancillaries input action.
        val nextAction = when (nextAncillary) {
            NextAncillary.SEATMAP_AND_BAG -> AncillariesInput.NextAction.SeatAndBag
            NextAncillary.SEATMAP -> AncillariesInput.NextAction.Seat
            NextAncillary.BAG -> AncillariesInput.NextAction.Bag
            NextAncillary.SUMMARY -> AncillariesInput.NextAction.Summary
            NextAncillary.CHECKOUT -> AncillariesInput.NextAction.Checkout
        }
        // SUMMARY has no product class, so the summary opens with no product preselected.
        val productClass = when (ancillaryToOpen) {
            AncillaryToOpen.HAND_LUGGAGE_COUNTER -> ProductClass.HAND_LUGGAGE_COUNTER
            AncillaryToOpen.SEATMAP -> ProductClass.SEAT
            AncillaryToOpen.BAG -> ProductClass.LUGGAGE
            AncillaryToOpen.SUMMARY -> null
        }
        // An empty code is passed when no reservation code has been stored yet.
        return ancillariesPurchaseRepository.getAncillaryIntent(
            context,
            reservationCode ?: "",
            productClass,
            AnalyticsCheckoutFlow.CheckIn(),
            nextAction,
            isCheckinContext = fromConfirmation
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
            // Cancelling first stops an older setup from writing its groups or state after this
            // newer one.
            setupJob?.cancel()
        } catch (e: Exception) {
            // Cancelling the previous setup is best effort
        }
        // Runs on the main dispatcher, so checkinGroupsState and setState are written from the
        // main thread.
        setupJob = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Groups come only from the cache here. A cache miss stores null and leads to an
            // empty-passenger setup.
            val groups = checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)
            checkinGroupsState.value = groups

            // Extract passengers from the checkin groups
            val passengers = groups?.passengers() ?: emptyList()
            // Ancillaries open only when they were requested and passengers exist.
            // callAoApiAndOpenSeatmap starts its own job and returns at once, while initScreen
            // suspends until the email lookup ends.
            if (openAncillaries && passengers.isNotEmpty()) {
                callAoApiAndOpenSeatmap(groups)
            } else {
                initScreen(groups)
            }

            // The refresh runs only when requested and when checked-in passengers exist; it is
            // followed by the delivery options of its result steps. Otherwise the groups are
            // applied and the delivery options are read at once.
            SetupCheckinScreenAction(
                refreshCheckin = refreshCheckin,
                checkedinPaxList = passengers,
                model = this@CheckinConfirmationViewModel,
                openAncillaries = openAncillaries && passengers.isNotEmpty(),
                useCurrentCheckinGroup = useCurrentCheckinGroup,
                checkinGroup = groups
            ).run()
        }
    }

    /**
     * Loads the delivery options once the reservation refresh reports back
     */
    internal suspend fun setupDeliveryOption(email: String, useCurrentCheckinGroup: Boolean) {
        // collect() suspends the caller for as long as the result steps flow runs. Only the first
        // matching step reloads the groups and the delivery options.
        val setupDeliveryOption = Ref.BooleanRef().apply { element = true }
        // The collector lambda is rebuilt for each step but shares this one flag, and the flag
        // starts as true.
        SetupDeliveryOptionFlow(manageMyBookingRepository.observeResultSteps(), this)
            .collect {
                // Every emitted step is passed to the collector together with the shared flag and
                // the email.
                SetupDeliveryOptionCollector(setupDeliveryOption, useCurrentCheckinGroup, this, email).run(it)
            }
    }

    // The parameter shadows the state property, which is why the copy below goes through
    // this.state.
    internal fun updateCheckinState(state: CheckinGroups?) {
        // Null groups give empty segments and errors.
        val segments = state?.let { with(CheckinHelper) { it.toUiSegments() } } ?: emptyList()
        val errors = state?.errors?.let {
            with(CheckinHelper) { it.toCheckinErrors() }
        } ?: emptyList()
        // checkedPaxCount always comes from the constructor's paxCount, not from the groups.
        setState(
            this.state.copy(
                segmentList = segments,
                checkedPaxCount = paxCount,
                locationSpecificTexts = state?.notificationList?.filter { notification -> "LOCATION_SPECIFIC_TEXT".equals(notification.type, ignoreCase = true) && !notification.text.isNullOrBlank() } ?: listOf(),
                confirmationErrorList = errors,
                hasUmnrLink = state?.links?.umnrLink != null
            )
        )
    }

    // The first ancillary screen to open; createAncillaryIntent turns it into a product class, or
    // into none for SUMMARY.
    enum class AncillaryToOpen {
        HAND_LUGGAGE_COUNTER,
        SEATMAP,
        BAG,
        SUMMARY
    }

    // The step after the first ancillary screen; createAncillaryIntent maps each value to one
    // AncillariesInput.NextAction.
    enum class NextAncillary {
        SEATMAP_AND_BAG,
        SEATMAP,
        BAG,
        SUMMARY,
        CHECKOUT
    }
}
