/*
 * Drives the booking flow's passenger details page end to end against a stub travel API. The
 * search state goes into a feature store, a flight and its recommended fare are picked through the
 * flight list view model and the offers component, and the page's view model is then built on the
 * same repository. chooseAFlight must run before paxDetails, because the page waits for passenger
 * forms that only exist once an upsell product has been set for connection 0. The tests then fill
 * a form through the view model or the UI, submit accessibility services or frequent flyer data,
 * and read the outgoing request passengers back from the passenger details repository. One test
 * renders a contract field on its own, and the last builds the booking details sheet on the chosen
 * fare.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IPassengerDetailsFeatureRepository
import com.garneren.mobile.android.booking.feature.di.getBookingFlowFeatureModule
import com.garneren.mobile.android.booking.feature.internal.BookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.internal.store.PassengerDetailsAction
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.applyContractUpdate
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.PaxDetailsEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.PassengerDetailsGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.FlightListEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui.BookingDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.PassengerContractUsageFieldComposable
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.PassengerDetailsNavHost
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getPassengerLabel
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toRequestPassengers
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The passenger details page of the booking flow: the order's passengers, their forms, their
 * accessibility services, and on to payment.
 *
 * The passenger card was not found for two reasons: the list page listed the UM contact forms
 * instead of the passengers (mended in PassengerScreenComposable), and on Robolectric's default
 * screen the card lies under the page's continue buttons, so it is scrolled into view first.
 */
@RunWith(RobolectricTestRunner::class)
class PaxDetailsJobsTest {

    /**
     * Shared by the Firebase setup, the string provider and the Flying Blue and Inspire
     * components.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The stub API is built from the offers module and the booking flow feature module; it is
     * closed after each test in tearDown.
     */
    private val api = StubTravelApi(offersModule, getBookingFlowFeatureModule())
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    /**
     * Kotlin runs this block in declaration order: after app, api, compose and rules, but before
     * the fields below. That ordering puts the OrderComponent initialisation ahead of the
     * component built at the field that passes OrderComponent in.
     */
    init {
        // OrderComponent is an object, so it is initialised once per test instance with the stub's
        // config, authorisation and dynatrace.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        // the application starts Firebase; the flight list records failed searches in Crashlytics
        if (FirebaseApp.getApps(app).isEmpty()) {
            // Only the first test in the process initialises Firebase. Initialising the default
            // app a second time throws an IllegalStateException, hence the getApps check.
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
    }

    private val strings = StringProvider(app)
    private val dates = AppDateFormatter(strings)
    /**
     * A fresh store per test instance, so the search state set in one test does not leak into the
     * next.
     */
    private val store = BookingFlowFeatureStoreRepository()
    private val offers = OffersComponent("KL", api.dynatrace)
    /**
     * Only the parts of the component that the tests reach are wired to the stub API: the config,
     * authorisation, offers, Flying Blue, Inspire, order and dynatrace. The other dependencies are
     * filled with answering().
     */
    private val component = BookingFlowFeatureComponent(
        travelApiConfig = api.config,
        travelApiAuthProvider = api.authorization,
        offersComponent = offers,
        ancillaryOfferRepository = answering(),
        flyingBlueComponent = FlyingBlueComponent(app, api.config, api.authorization, null, api.dynatrace, "KL"),
        inspireComponent = InspireComponent(app, api.config, api.authorization, false, api.dynatrace),
        getStopoverUseCase = answering(),
        getLocationsUseCase = answering(),
        getPassengerTypesUseCase = answering(),
        getCommercialCabinUseCase = answering(),
        orderComponent = OrderComponent,
        sessionRepository = answering(),
        dynatraceRepository = api.dynatrace,
        apolloFeatureRepository = answering(),
        appDateFormatter = dates,
        dispatcher = IoDispatchers,
    )
    /**
     * The same repository backs the flight list, the passenger details page and the booking
     * details sheet, so a choice made in one is seen by the others.
     */
    private val repository = BookingFlowFeatureRepository(component, store, answering())
    /**
     * Thirty days after today, so the searched date always lies in the future whatever day the
     * test runs.
     */
    private val travelDate = LocalDate.now().plusDays(30)

    /**
     * Closes the stub API after every test.
     */
    @After
    fun tearDown() = api.close()

    /**
     * Builds a new anonymous adult with no contract on each call.
     */
    private fun adult() = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    /** One adult flying one way from Amsterdam to Paris, with the day's first flight and its recommended fare chosen. */
    private fun chooseAFlight() {
        // A single MultipleActions dispatch sets connection 0 to a one-way search from AMS to CDG
        // (city PAR) on travelDate, with no return date and one adult.
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.SearchTypeAction(SearchType.ONE_WAY),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, travelDate, null),
                BookingFlowAction.UpdateTravelParty(listOf(adult())),
            )
        )
        // The flight list view model is built for connection 0 of a one-way search started from
        // the search entry point.
        val flightList = FlightListViewModel(
            flightListParameters = FlightListParameters(SearchType.ONE_WAY, EntryPoint.SEARCH, 0, "", ""),
            bookingFlowRepository = repository,
            optimizelyRepository = answering(),
            offersComponent = offers,
            bookingFlowEventTracking = BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
            suggestedSearchComponent = answering(),
            inspireRepository = answering(),
            flightListEventTracking = FlightListEventTracking(answering(), BookingFlowEventParamUseCase(), FlightListEventParamUseCase()),
            flightListGTMEventTracking = FlightListGTMEventTracking(answering(), BookingFlowGTMEventParamUseCase(dates)),
            dispatcherProvider = IoDispatchers,
            appDateFormatter = dates,
            stringProvider = strings,
        )
        // Blocks until the flight list search has succeeded.
        await { flightList.flightListState.value is FlightListState.Success }
        // The first flight in the success list is the one booked.
        val chosen = (flightList.flightListState.value as FlightListState.Success).flightInformationList.first().flightInformation
        flightList.selectFlight(chosen)
        // The double bangs fail the test at once if the chosen flight has no upsell offers link.
        val fares = runBlocking { offers.getUpsellOffers(chosen.flightProduct.links!!.upsellOffers!!.toUrl()) }
        // The fare set for connection 0 is the first product flagged recommendedFare in the first
        // recommendation; first throws if none is flagged.
        repository.setUpsellProduct(0, fares.recommendations.first().flightProducts.first { it.recommendedFare })
    }

    /** The passenger details page as the booking flow module builds it, once it shows the order's passengers. */
    private fun paxDetails(): PaxDetailsViewModel {
        // The passenger details repository comes from Koin's global context, so a Koin context
        // holding that binding must be running before this call.
        val viewModel = PaxDetailsViewModel(
            bookingFlowFeatureRepository = repository,
            passengerDetailsFeatureRepository = GlobalContext.get().get<IPassengerDetailsFeatureRepository>(),
            featureRepository = answering(),
            bookingFlowUIComponentCallbacks = answering(),
            paxDetailsEventTracking = PaxDetailsEventTracking(answering(), BookingFlowEventParamUseCase()),
            passengerDetailsEventsGTMTracking = PassengerDetailsGTMEventTracking(answering()),
            stringProvider = strings,
            dispatcher = IoDispatchers,
        )
        // The first lambda describes the page state, the fields call state, the connection's cart
        // link and api.reported, to report alongside the wait. The wait ends only once the state
        // is Success with at least one passenger form.
        await({ "${viewModel.uiState.value}; ${state().passengerFieldsCallState}; cart ${state().connectionStateMap[0]?.selectedUpsellProduct?.links?.shoppingCart?.href}; ${api.reported}" }) {
            // the page's state combines the order's fields and the passenger forms, which may come a moment later
            (viewModel.uiState.value as? PassengerDetailsUiState.Success)?.passengerDetailsState?.passengerForms?.isNotEmpty() == true
        }
        return viewModel
    }

    /**
     * Casts without checking, so it throws a ClassCastException if the page is not in its Success
     * state.
     */
    private fun success(viewModel: PaxDetailsViewModel) =
        viewModel.uiState.value as PassengerDetailsUiState.Success

    @Test
    fun theOrdersPassengerIsFilledInOnItsFormAndTheBookingGoesOnToPayment() {
        chooseAFlight()
        val viewModel = paxDetails()
        val forms = success(viewModel).passengerDetailsState.passengerForms
        // The single adult's form is keyed "1", which is the passenger id every later call in this
        // file uses.
        assertEquals(listOf("1"), forms.keys.toList())

        var continued = 0
        compose.setContent {
            // as in PaxDetailsActivity, back goes through the dispatcher: the nav host's own back
            // handler takes a form back to the list
            val back = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
            // AppTheme is used here with its default arguments, unlike the selection sheet test,
            // which passes darkTheme = false.
            AppTheme {
                PassengerDetailsNavHost(
                    viewModel = viewModel,
                    onAddAccessibilityServices = { _, _ -> },
                    onContinueCLick = { continued++ },
                    onBackPress = { back.onBackPressed() }
                )
            }
        }
        // the list shows a card per passenger; a card opens that passenger's form
        // the page scrolls under its continue buttons; the card is scrolled into view first
        compose.onNodeWithText(forms.getValue("1").current.getPassengerLabel(app)).performScrollTo().performClick()
        compose.waitForIdle()
        // The Save button only shows on a passenger's form, so its presence confirms the card
        // opened the form rather than leaving the list.
        compose.onNodeWithText(app.getString(R.string.pax_details_save)).assertExists()

        // the form's fields are what the order asks of this passenger
        fun field(code: String) = FieldIdentification(passengerId = "1", formFieldCode = code)
        // A picker field takes a display-and-code pair, Mrs to MRS. The other fields below take
        // plain text, and each code must match a field the order asks for.
        viewModel.updateFieldPair(field("title"), "Mrs" to "MRS")
        viewModel.updateTextField(field("firstName"), "Anna")
        viewModel.updateTextField(field("lastName"), "Jansen")
        viewModel.updateTextField(field("emailAddress"), "anna@example.com")
        viewModel.updateTextField(field("phoneNumberFirst"), "612345678")
        compose.waitForIdle()
        // Save must be clicked in the UI, because that is what returns the nav host to the list.
        compose.onNodeWithText(app.getString(R.string.pax_details_save)).performClick()
        compose.waitForIdle()

        // back on the list, the saved passenger carries its name and the booking may go on
        compose.onNodeWithText("Anna Jansen").assertExists()
        compose.onNodeWithText(app.getString(R.string.air_bookingflow_passengerdetails_cta_purchase)).performClick()
        compose.waitForIdle()
        // Exactly one continue is expected from the single click on the purchase button.
        assertEquals(1, continued)
    }

    /** Services chosen on the accessibility page come back for the passenger who asked and go with the order. */
    @Test
    fun accessibilityServicesChosenForAPassengerGoWithTheOrder() {
        chooseAFlight()
        val viewModel = paxDetails()
        // A category with one SSR, so the expected request pair is WHEELCHAIR with WCHR.
        val wheelchair = HandicapCategory(
            name = "Wheelchair", code = "WHEELCHAIR", max = 1,
            ssrs = listOf(HandicapSSR(id = "1", code = "WCHR", name = "Wheelchair to the aircraft", dataSections = null)),
        )

        // as PaxDetailsActivity does: the passenger is kept before the page opens, its result submitted
        viewModel.setAccessibilityPassengerId("1")
        // The passenger id is set before the services are submitted, the order in which the result
        // is tied to that passenger.
        viewModel.submitAccessibilityServices(listOf(wheelchair))
        // a result coming back without an asking passenger is dropped
        viewModel.submitAccessibilityServices(listOf(wheelchair.copy(code = "BLIND")))
        viewModel.selectPassenger("1")

        // Reads the repository's first state and maps it into the request passengers that go with
        // the order.
        val passengers = runBlocking { viewModel.passengerDetailsFeatureRepository.getFirstState() }.toRequestPassengers()
        // single() also checks that the order holds exactly one passenger.
        assertEquals(
            listOf("WHEELCHAIR" to "WCHR"),
            passengers.single().requestPassenger.accessibilityDetails.map { it.categoryCode to it.ssrCode },
        )
    }

    /** A frequent-flyer programme and number entered on a passenger's form go with the order. */
    @Test
    fun aFrequentFlyerNumberEnteredForAPassengerGoesWithTheOrder() {
        chooseAFlight()
        val viewModel = paxDetails()
        // the order's form offers the programmes for the adult
        val programmes = success(viewModel).passengerDetailsState.passengerForms.getValue("1").current.frequentFlyerFormField!!.possibleValues

        // as the form's loyalty block reports them: its box, its number field, the programme picked in its sheet, then Save
        viewModel.updateCompanionInfo("1", true, null, null)
        viewModel.updateCompanionInfo("1", null, "1234567890", null)
        // The programme whose second element is FLYING_BLUE is chosen; first throws if the order's
        // form does not offer it.
        viewModel.updateCompanionInfo("1", null, null, programmes.first { it.second == "FLYING_BLUE" })
        viewModel.selectPassenger("1")

        // The request is read only after the passenger has been selected again.
        val sent = runBlocking { viewModel.passengerDetailsFeatureRepository.getFirstState() }.toRequestPassengers().single()
        // Compares the request's programme and number as one pair against the values entered
        // above.
        assertEquals("FLYING_BLUE" to "1234567890", sent.requestPassenger.personalDetails?.let { it.frequentFlyerProgram to it.frequentFlyerNumber })
    }

    /** A contract number typed too short on a passenger's form shows why it is refused under the field. */
    @Test
    fun aContractNumberOfTheWrongLengthShowsItsErrorUnderTheField() {
        // With minLength 6 and maxLength 10, the typed "123" is three characters long, below the
        // minimum, so the updated state should carry the length error.
        val contract = CustomFormFieldState.Contract(
            fieldCode = "corporateAccountNumber",
            checked = true,
            numberFieldTitle = "Corporate account number",
            validityElements = ValidityElements.Text(minLength = 6, maxLength = 10),
        ).applyContractUpdate(PassengerDetailsAction.UpdateContractUsage.UpdateText("1", "corporateAccountNumber", "123"))

        compose.setContent {
            AppTheme {
                // The field is rendered on its own, with no view model and no flight search, from
                // the updated contract state only.
                PassengerContractUsageFieldComposable(contract, "1", "pax_1_", onClickEvent = {})
            }
        }
        // The expected text is the error_must_be_between string formatted with 6 and 10, the same
        // bounds as the validity rule.
        compose.onNodeWithText(app.getString(R.string.error_must_be_between, 6, 10)).assertExists()
    }

    @Test
    fun theOrdersBookingDetailsShowItsFlightAndTheTicketConditionsOfItsFare() {
        chooseAFlight()
        // Only run so that the order and its passengers exist; the returned view model is not
        // used.
        paxDetails()
        // the page's booking details sheet
        val details = BookingDetailsViewModel(
            EntryPoint.PAX_DETAILS, strings, dates, repository,
            BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()), answering(), IoDispatchers
        )
        // The sheet's tabs load asynchronously, and the flight details are requested for the first
        // one.
        await { details.tabInformation.value.isNotEmpty() }
        details.getFlightDetails(details.tabInformation.value.first())

        // The wait ends only when the ticket conditions have also loaded, not just the flight
        // details.
        await({ "${details.bookingDetailsState.value}" }) {
            (details.bookingDetailsState.value as? BookingDetailsState.Success)?.ticketConditionState is TicketConditionState.Success
        }
        val shown = details.bookingDetailsState.value as BookingDetailsState.Success
        assertTrue(shown.flightDetailsState.timelineSectionItems.isNotEmpty())
        // The expected fare label is the commercial label of the first connection of the upsell
        // product stored for connection 0.
        val fare = state().connectionStateMap[0]?.selectedUpsellProduct?.connections?.first()?.fareFamily?.commercialLabel
        assertEquals(fare, (shown.ticketConditionState as TicketConditionState.Success).fareType)
    }

    /**
     * Blocks for the store's first emission, which is taken as its current state.
     */
    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    /**
     * The same dispatcher mapping as the selection sheet test: main-immediate work runs on
     * Dispatchers.IO, which is why results are awaited.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
