/*
 * Checks the check-in UI layer against a CheckinTestBackend booking, CHK456, which has two
 * passengers on one AMS to LHR flight. It covers the helpers, the analytics parameter builders and
 * the boarding pass, travel-document and go-show view models. Most tests call start(), which
 * begins check-in and returns the groups, and use checkInAll() when they need accepted passengers
 * and stored boarding passes. View models are built on the backend's real checkin and reservation
 * repositories, and their IO runs for real. So each wait idles the Robolectric main looper and
 * then polls a state getter until it leaves Loading. Analytics calls reach a proxy that appends
 * every sendEvent call to events, and the backend is closed after each test.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinSeverity
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinAdvancePassengerInformation
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinApiDocumentRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinRequiredSecondaryApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.RequiredSecondaryTravelDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.RequiredSecondaryTravelDocumentDetails
import com.garneren.mobile.android.checkin_ui.extension.toFlightListCardData
import com.garneren.mobile.android.checkin_ui.extension.toTimelineSections
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinBoardingPassViewModel
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.provider.BuildConfigFields
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import kotlinx.coroutines.runBlocking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.usecase.GoShowEventParamUseCase
import com.garneren.mobile.android.checkin_ui.model.goshow.CheckinWithAlternativeFlightResult
import com.garneren.mobile.android.checkin_ui.state.goshow.GoShowDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.Base64

/**
 * The check-in part's own code (helpers, trackers, boarding pass view model) on booking CHK456 of
 * the stand-in server (two passengers on KL1001), reached through CheckinFeatureRepository.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinUiJobsTest {

    /**
     * JUnit builds a new instance for every test method, so the backend, its repositories and the
     * events list below are fresh in each test and nothing carries over between tests.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val reservations = backend.reservations
    private val checkin = backend.checkin
    /**
     * Holds pairs of event name and parameter map, in the order the firebase fake received them.
     * Only sendEvent calls are added here.
     */
    private val events = mutableListOf<Pair<String, Map<*, *>>>()

    /**
     * Builds a java.lang.reflect.Proxy that implements interface T and routes every call to
     * answer, with the method name and its arguments (null when the method takes none). Whatever
     * answer returns goes back to the caller, so returning null for a method with a primitive
     * return type would throw at the call site.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    /**
     * Records each sendEvent call, taking the event name from the first argument and the parameter
     * map from the second. Every call, sendEvent included, returns null.
     */
    private val firebase: IFirebaseRepository = fake { name, args ->
        if (name == "sendEvent") events += (args!![0] as String) to (args[1] as Map<*, *>)
        null
    }


    /**
     * Closes the backend after each test, whether the test passed or failed.
     */
    @After
    fun stop() = backend.close()

    /**
     * Begins check-in of CHK456 and returns the groups the backend yields. The tests that need no
     * passenger checked in stop here.
     */
    private fun start(): CheckinGroups = backend.startCheckinOfChk456()

    /** Both passengers checked in, and the trip refreshed so that the boarding passes are stored. */
    private fun checkInAll(): CheckinGroups = runBlocking {
        // Checks in the freshly started groups. The reservation refresh on the next line is what
        // brings the boarding passes into the stored trip.
        checkin.checkInPassengers(true, start(), null)
        checkin.checkInReservation(reservations.getReservation("CHK456")!!, true, false)
        // Returns the cached groups rather than the value from start(), because only the cache
        // shows the accepted passengers after both calls. The !! fails the test at once if the
        // cache is empty.
        checkin.getCheckinGroupsFromCache("CHK456")!!
    }

    /**
     * Builds the boarding pass view model with no passenger names and no boarding pass flow, on
     * the real checkin and reservation repositories. The dispatcher object keeps all of the
     * interface's default members, and the airport-maps fake answers every call with an empty
     * list. The config fake answers only getBrandCode, and that brand code is what the wallet test
     * later finds as the pass's issuerName.
     */
    private fun boardingPassViewModel() = CheckinBoardingPassViewModel(
        bookingCode = "CHK456",
        lastName = null,
        firstName = null,
        boardingPassFlow = null,
        checkinFeatureRepository = checkin,
        customerComponent = CustomerComponent,
        dispatcher = object : DispatcherProvider {},
        checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
        checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
        stringProvider = StringProvider(app),
        reservationRepository = reservations,
        airportMapsRepository = fake<IAirportMapsRepository> { _, _ -> emptyList<Any>() },
        featureRepository = FeatureRepository("NL"),
        buildConfigProvider = object : BuildConfigFieldsProvider {
            override fun get() = BuildConfigFields("release", 1, "1.0", app.packageName, "Google")
        },
        configProvider = fake<IApplicationConfigRepository> { name, _ -> if (name == "getBrandCode") "KL" else null },
    )

    /** Runs the main looper until the view model's state has left Loading (its IO calls are real). */
    private fun CheckinBoardingPassViewModel.settled(): CheckinDataState {
        // idle() runs whatever the view model queued on the main looper. awaitValue then waits
        // until the state is neither Loading nor Empty and returns that value, so callers get the
        // first settled state, which may be an Error.
        shadowOf(Looper.getMainLooper()).idle()
        return awaitValue({ "boarding pass screen still loading" }, { state.checkinConfirmationDataState }) {
            it != CheckinDataState.Loading && it != CheckinDataState.Empty
        }
    }

    @Test
    fun theBoardingPassScreenShowsThePassesOfTheCheckedInPassengers() {
        checkInAll()

        val viewModel = boardingPassViewModel()

        // Success here means both stored passes are loaded: two images and two data entries, one
        // per passenger, in booking order.
        assertEquals(CheckinDataState.Success, viewModel.settled())
        val state = viewModel.state
        assertEquals(2, state.boardingPassImageList.size)
        assertEquals(listOf("PIETER", "ELLEN"), state.boardingPassDataList.map { it.firstName })
    }

    @Test
    fun theBoardingPassesAreSentByEmailOnlyToAnAddress() {
        checkInAll()
        val viewModel = boardingPassViewModel()
        viewModel.settled()

        // An empty address is refused. The state becomes Error, carrying the API error whose
        // description is checked next, and no navigation is requested.
        viewModel.onEmailButtonClick("", ConfirmationDocumentType.BOARDING_PASS)
        val refused = viewModel.settled() as CheckinDataState.Error
        assertEquals("An e-mail address is required", refused.exception.error?.description)

        // The same view model still accepts a non-empty address after the refusal, and Success
        // together with shouldNavigate shows the send went through.
        viewModel.onEmailButtonClick("pieter@example.com", ConfirmationDocumentType.BOARDING_PASS)
        assertEquals(CheckinDataState.Success, viewModel.settled())
        assertTrue(viewModel.state.shouldNavigate)
    }

    @Test
    fun aBoardingPassIsAddedToTheWalletAsThatPassengersPass() {
        checkInAll()
        val viewModel = boardingPassViewModel()
        viewModel.settled()

        val saved = mutableListOf<String>()
        // Index 1 selects the second passenger. The callback receives the save link built for that
        // pass, and single() below requires exactly one call.
        viewModel.addToGoogleOrSamsungWallet(1, { saved += it }, isSamsungWallet = false)
        assertEquals(CheckinDataState.Success, viewModel.settled())
        // The text after /wallet/save/ is split on dots, and its second segment is decoded as
        // URL-safe Base64 into JSON. That JSON must carry the second passenger's name and the
        // brand code given by the config fake.
        val pass = String(Base64.getUrlDecoder().decode(saved.single().substringAfter("/wallet/save/").split('.')[1]))
        assertTrue(pass, pass.contains("\"passengerName\":\"ELLEN ") && pass.contains("\"issuerName\":\"KL\""))
    }

    @Test
    fun withoutCheckinTheBoardingPassScreenHasNoPasses() {
        // The booking is only started, never checked in. The screen still reaches Success, with an
        // empty image list rather than an error.
        start()

        val viewModel = boardingPassViewModel()

        assertEquals(CheckinDataState.Success, viewModel.settled())
        assertEquals(0, viewModel.state.boardingPassImageList.size)
    }

    /**
     * Only the expiry changes between tests. The flight departs 2030-06-03 (see the event date
     * test), so 2034-01-31 is accepted while 2030-05-31, three days earlier, is refused.
     */
    private fun passport(expiry: String) = CheckinTravelDocument(
        documentNumber = "NX1234567", documentType = CheckinDocumentType(CheckinDocumentCode.PASSPORT),
        firstName = "PIETER", lastName = "DE VRIES", expiryDate = expiry, countryOfIssue = "NL",
        nationalityCode = "NL", genderCode = "MALE", dateOfBirth = "1980-04-12", sourceOfDataType = "MANUAL",
    )

    /**
     * The context repository is built from the app's real shared preferences and point-of-sale
     * data only because ScanEventTracking takes one. The view model itself reads the backend's
     * checkin repository.
     */
    private fun adcViewModel(): CheckinAdcViewModel {
        val contextRepository = ContextRepository(app, app, ContextSharedPreferences(app, PreferenceRepository(app)), PointOfSalesDataSource(app))
        return CheckinAdcViewModel(
            bookingCode = "CHK456",
            checkinFeatureRepository = checkin,
            sessionRepository = SignedOut,
            sharedReferenceData = SharedReferenceData(),
            customerComponent = CustomerComponent,
            checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
            checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
            scanEventTracking = ScanEventTracking(firebase, contextRepository),
            scanGTMEventTracking = ScanGTMEventTracking(firebase, ScanGTMEventUseCase()),
            dispatcher = object : DispatcherProvider {},
        )
    }

    /** Runs the main looper until the passenger update has left Loading. */
    private fun CheckinAdcViewModel.settled(): CheckinDataState {
        // Same wait as for the boarding pass screen, but on the passenger-update state, so it
        // returns the first outcome of saveTravelDocument.
        shadowOf(Looper.getMainLooper()).idle()
        return awaitValue({ "passenger update still loading" }, { adcPassengerUiState.adcPassengerDataState }) {
            it != CheckinDataState.Loading && it != CheckinDataState.Empty
        }
    }

    @Test
    fun aPassportEnteredForAPassengerIsSentAndShownOnThatPassenger() {
        start()
        val viewModel = adcViewModel()
        // Lets the view model finish its start-up work on the main looper before selectPassenger
        // runs. The assertion then confirms P1 is selected before any document is sent.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.selectPassenger("P1")
        assertEquals("P1", viewModel.adcPassengerUiState.selectedPax?.id)

        // Adds a primary passport that expires 2034-01-31, after the flight, so the backend
        // accepts it.
        viewModel.saveTravelDocument(ADCDocument.ADC_ADD_PRIMARY_DOCUMENT, passport("2034-01-31"), CheckinDocumentCode.PASSPORT, false)

        assertEquals(CheckinDataState.Success, viewModel.settled())
        // After the save, the cached groups carry advance passenger information for the first
        // selected passenger. Its nationality and its single document come from the saved
        // passport.
        val api = checkin.getCheckinGroupsFromCache("CHK456")!!.selectedPassengerList.first().advancePassengerInformation!!
        assertEquals("NL", api.nationality?.code)
        assertEquals("NX1234567", api.apiDocumentList.single().checkinDocument?.number)
        assertEquals(listOf("NX1234567"), viewModel.adcPassengerUiState.selectedPax?.primaryTravelDocuments?.map { it.documentNumber })
    }

    @Test
    fun aPassportExpiringBeforeTheFlightIsRefusedWithTheApiError() {
        start()
        val viewModel = adcViewModel()
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.selectPassenger("P1")

        // An expiry of 2030-05-31 falls before the 2030-06-03 departure, so the backend answers
        // with an API error.
        viewModel.saveTravelDocument(ADCDocument.ADC_ADD_PRIMARY_DOCUMENT, passport("2030-05-31"), CheckinDocumentCode.PASSPORT, false)

        val error = viewModel.settled() as CheckinDataState.Error
        assertEquals("The document of P1 expires before the flight", error.exception.error?.description)
        // A refused save leaves the cached groups without any advance passenger information.
        assertEquals(null, checkin.getCheckinGroupsFromCache("CHK456")!!.selectedPassengerList.first().advancePassengerInformation)
        // The passenger shown again comes from the groups, which hold no document.
        assertEquals(emptyList<Any>(), viewModel.adcPassengerUiState.selectedPax?.primaryTravelDocuments)
    }

    @Test
    fun anIdentityCardAddedOrEditedIsTrackedAsAnIdentityCard() {
        start()
        val viewModel = adcViewModel()
        shadowOf(Looper.getMainLooper()).idle()

        // Going by the expected values, the first flag picks add (true) or edit (false), and the
        // second picks passport (true) or identity card (false).
        viewModel.passportIdCardAction(true, false)
        viewModel.passportIdCardAction(false, false)
        viewModel.passportIdCardAction(true, true)

        // Keeps only events whose z_eventtype is passport_id_card, and their z_eventvalue entries
        // must appear in call order.
        assertEquals(listOf("id_card_add", "id_card_edit", "passport_add"),
            events.map { it.second }.filter { it["z_eventtype"] == "passport_id_card" }.map { it["z_eventvalue"] })
    }

    @Test
    fun theSegmentsShowEachPassengerAcceptedWithItsSeat() {
        val groups = checkInAll()

        // toUiSegments is an extension declared inside CheckinHelper, so it needs the with scope.
        // single() asserts there is exactly one AMS to LHR segment.
        val segment = with(CheckinHelper) { groups.toUiSegments() }.single()

        assertEquals(listOf("AMS", "LHR"), listOf(segment.departureAirportCode, segment.arrivalAirportCode))
        assertEquals(listOf(CheckinStatus.ACCEPTED, CheckinStatus.ACCEPTED), segment.passengerList.map { it.checkinStatus })
        // Seats follow passenger order, one seat per accepted passenger.
        assertEquals(listOf("12A", "13A"), segment.passengerList.map { it.seatNumber })
    }

    @Test
    fun theFlightOfTheCheckinIsShownAsADirectCardAndATimelineWithoutTransfer() {
        val connection = start().connectionList.single()
        val formatter = AppDateFormatter(StringProvider(app))

        // The card and the timeline sections come from the same connection and formatter. The
        // card's direct flag and the timeline's lack of transfer items both follow from that
        // connection's single segment.
        val card = connection.toFlightListCardData(formatter)
        val sections = connection.toTimelineSections(formatter)

        assertTrue(card.isDirectFlight)
        assertEquals(listOf("AMS" to "LHR"), card.segmentList.map { it.departureStopoverCode to it.arrivalStopoverCode })
        assertEquals(false, card.isCancelled)
        // One segment: its origin with the flight detail, then its destination; no transfer first.
        assertEquals(listOf(3, 1), sections.map { it.timelineItems.size })
        assertTrue(sections.flatMap { it.timelineItems }.none { it is TimelineItem.Transfer })
    }

    @Test
    fun theCheckinEventCarriesTheTripAndAHashedBookingCode() {
        val groups = start()

        // numberOfSubmittedPassengers is passed in rather than counted from the groups, and it
        // comes back as the string "2".
        val params = CheckinEventParamUseCase().getCheckinParams(groups, numberOfSubmittedPassengers = 2)

        // Airport codes are lower-cased, and the departure date is written as year, month and day
        // with no separators, so 2030-06-03 becomes 20300603.
        assertEquals("ams", params["z_origin"])
        assertEquals("lhr", params["z_destination"])
        assertEquals("20300603", params["z_departure_date"])
        assertEquals("2", params["z_passenger"])
        // Only the length of the booking-code parameter is checked. The next line confirms that no
        // value equals the booking code in upper or lower case.
        assertEquals(64, (params["z_pnr_number"] as String).length)
        assertTrue(params.values.none { it == "CHK456" || it == "chk456" })
    }

    @Test
    fun deliveryErrorsNameThePassengersOfTheirOutputPaths() {
        val passengers = listOf(
            CheckinUiPassenger(id = "P1", displayName = "Pieter de Vries", isComplete = true),
            CheckinUiPassenger(id = "P2", displayName = "Ellen de Vries", isComplete = true),
        )
        // Output paths index selectedForCheckinGroup, with the $ escaped in the Kotlin string.
        // Each index points at the passenger in that position of the list above: [1] names the
        // second passenger, [0] and [1] name both, and an error with no path names no one.
        val options = DeliveryOptions(errorList = listOf(
            CheckinApiError(description = "one", severityLevel = CheckinSeverity.WARNING, errorInOutputPathList = listOf("\$.selectedForCheckinGroup[1]")),
            CheckinApiError(description = "both", severityLevel = CheckinSeverity.ERROR,
                errorInOutputPathList = listOf("\$.selectedForCheckinGroup[0]", "\$.selectedForCheckinGroup[1]")),
            CheckinApiError(description = "none", severityLevel = null),
        ))

        val errors = with(CheckinHelper) { options.toDeliveryErrors(passengers) }

        // Display names come back upper-cased, in the order of the paths.
        assertEquals(listOf(listOf("ELLEN DE VRIES"), listOf("PIETER DE VRIES", "ELLEN DE VRIES"), emptyList()), errors.map { it.passengerNameList })
        // WARNING maps to Warning, ERROR to Error, and a null severity to Information, which has
        // no title. The warning and error titles differ.
        assertEquals(listOf(Severity.Warning, Severity.Error, Severity.Information), errors.map { it.severity })
        assertEquals(null, errors[2].titleResource)
        assertTrue(errors[0].titleResource != errors[1].titleResource)
    }

    @Test
    fun documentFormsAskForWhatTheApiRequiresAndPassportsForPersonalData() {
        // The API requires number, expiry date and country of issue for both the passport and the
        // visa.
        val requirements = CheckinApiDocumentRequirements(numberRequired = true, expiryDateRequired = true, countryOfIssueRequired = true)
        fun document(code: CheckinDocumentCode) = CheckinApiDocument(type = CheckinDocumentType(code), apiDocumentRequirements = requirements)
        val passenger = CheckinPassenger(advancePassengerInformation = CheckinAdvancePassengerInformation(
            requiredPrimaryDocumentList = listOf(document(CheckinDocumentCode.PASSPORT)),
            requiredSecondaryDocumentList = listOf(CheckinRequiredSecondaryApiDocument(apiDocumentChoices = listOf(RequiredSecondaryTravelDocument(
                travelDocument = RequiredSecondaryTravelDocumentDetails(requirements, CheckinDocumentType(CheckinDocumentCode.VISA))))))
        ))

        with(CheckinHelper) {
            // For the passport, date of birth, gender and nationality sit after the required
            // number and expiry and before country of issue. assertEquals compares whole lists, so
            // this order is part of what is checked.
            assertEquals(listOf(DocumentFieldType.NUMBER, DocumentFieldType.DATE_OF_EXPIRY, DocumentFieldType.DATE_OF_BIRTH,
                DocumentFieldType.GENDER, DocumentFieldType.NATIONALITY, DocumentFieldType.COUNTRY_OF_ISSUE),
                passenger.getDocumentFields(CheckinDocumentCode.PASSPORT))
            // A secondary document asks only for what the API requires, without the personal
            // fields.
            assertEquals(listOf(DocumentFieldType.NUMBER, DocumentFieldType.DATE_OF_EXPIRY, DocumentFieldType.COUNTRY_OF_ISSUE),
                passenger.getSecondaryDocumentFields(CheckinDocumentCode.VISA))
            // An identity card is not among the required primary documents, so no fields are asked
            // for.
            assertEquals(emptyList<DocumentFieldType>(), passenger.getDocumentFields(CheckinDocumentCode.IDENTITY_CARD))
        }
    }

    @Test
    fun anUnreadableBoardingPassImageFailsTheWholeList() {
        // Builds an image where only the content varies; every other argument is the same for each
        // image.
        val image = { content: String -> BoardingPassImage(content, "AMS", 0L, "CHK456", "P1", "KL", "1001") }

        assertEquals(1, CheckinHelper.decodeBoardingPasses(listOf(image("aGVsbG8="))).size)
        // One valid image followed by one that is not Base64 makes the whole call throw
        // CheckinException, instead of returning the valid image alone.
        val failure = runCatching { CheckinHelper.decodeBoardingPasses(listOf(image("aGVsbG8="), image("not base64 ***"))) }.exceptionOrNull()
        assertTrue(failure is CheckinException)
    }

    /**
     * Builds the go-show view model on the real checkin repository, with trackers on the recording
     * firebase fake and the interface-default dispatcher.
     */
    private fun goShowViewModel() = GoShowViewModel(
        bookingCode = "CHK456",
        stringProvider = StringProvider(app),
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        checkinFeatureRepository = checkin,
        goShowEventTracking = GoShowEventTracking(firebase, GoShowEventParamUseCase()),
        goShowGTMEventTracking = GoShowGTMEventTracking(firebase),
        dispatcher = object : DispatcherProvider {},
    )

    /** Loads the go-show flights of the started check-in and waits for the list. */
    private fun GoShowViewModel.loaded(): GoShowDataState {
        // Requests the alternatives as before check-in, then runs the main looper. It waits on
        // dataState and returns the first state past Loading.
        getAlternativeFlight(isAfterCheckIn = false)
        shadowOf(Looper.getMainLooper()).idle()
        return awaitValue({ "go-show flights still loading" }, { dataState.value }) { it != GoShowDataState.Loading }
    }

    /** Checks in on the go-show flight with this connection id and waits for the one result. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun GoShowViewModel.checkInOn(connectionId: String): CheckinWithAlternativeFlightResult {
        // The collector is launched on Dispatchers.Unconfined, so it runs in this thread up to its
        // first suspension. It is therefore already collecting results before
        // checkinWithAlternativeFlight is called, and it keeps only the first emission.
        val result = CompletableDeferred<CheckinWithAlternativeFlightResult>()
        GlobalScope.launch(Dispatchers.Unconfined) { result.complete(results.first()) }
        checkinWithAlternativeFlight(connectionId)
        // Polls until the deferred completes. getCompleted returns only after that and would throw
        // if called earlier.
        await({ "go-show check-in result" }) { result.isCompleted }
        return result.getCompleted()
    }

    @Test
    fun goShowMovesThePassengersToAnEarlierFlightAndChecksThemIn() {
        start()
        val viewModel = goShowViewModel()

        val data = (viewModel.loaded() as GoShowDataState.Success).goShowAlternativeFlightData
        // The ids are sorted before comparing, so the order in which alternatives arrive does not
        // matter. The current connection C1 is listed along with the two alternatives.
        assertEquals(listOf("C1", "C1-KL1003", "C1-KL1005"), data.AlternativeFlightList.map { it.id }.sorted())
        assertEquals(listOf("AMS" to "LHR"), data.currentFlight!!.segmentList.map { it.departureStopoverCode to it.arrivalStopoverCode })

        assertEquals(CheckinWithAlternativeFlightResult(status = true), viewModel.checkInOn("C1-KL1003"))
        val groups = checkin.getCheckinGroupsFromCache("CHK456")!!
        // After the move, the connection has a single segment on flight 1003, and both passengers
        // are accepted on it.
        assertEquals(listOf("1003"), groups.connectionList.single().segmentList.map { it.operatingFlightSegment?.operatingFlight?.number })
        assertEquals(listOf(CheckinStatus.ACCEPTED, CheckinStatus.ACCEPTED), with(CheckinHelper) { groups.toUiSegments() }.single().passengerList.map { it.checkinStatus })
    }

    @Test
    fun aFullGoShowFlightIsRefusedWithTheServersMessage() {
        start()
        val viewModel = goShowViewModel()
        viewModel.loaded()

        // The full flight gives status false with the server's message, and the cached connection
        // stays on flight 1001.
        val result = viewModel.checkInOn("C1-KL1005")

        assertEquals(false, result.status)
        assertEquals("KL1005 is full: the passengers are on its waitlist", result.exceptionMessage)
        assertEquals(listOf("1001"), checkin.getCheckinGroupsFromCache("CHK456")!!.connectionList.single().segmentList.map { it.operatingFlightSegment?.operatingFlight?.number })
    }

}
