/*
 * Builds a Koin module for the booking flow UI and loads it into the global Koin context, with
 * initialize doing the loading under a lock. The module holds singletons for the analytics
 * trackers and their event-parameter use cases, so every tracker that asks for a use case gets the
 * same instance. It also holds factories for view models, so each request builds a new view model.
 * Factory creators take caller-supplied values from the ParametersHolder and resolve everything
 * else with scope.get. The OffersComponent and callbacks passed to initialize are captured in the
 * closures of the view models that need them, not looked up in Koin.
 */
package com.garneren.mobile.android.bookingflow_ui

import com.garneren.mobile.android.bookingflow_ui.analytics.TopDealsEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.TopDealsEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.topdeals.images.TopDealsImageService
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.TopDealsDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.TopDealsListViewModel
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.common.resources.ResourceManager
import com.garneren.mobile.android.booking.feature.model.common.resources.ResourceManagerImpl
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListParameters
import com.garneren.mobile.android.bookingflow_ui.airportlist.ui.AirportListViewModel
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.PaxDetailsEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.TimeToThinkEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSummaryGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BrandedFaresGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.PassengerDetailsGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.FlightListEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.TimeToThinkEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui.BookingDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.BrandedFaresViewModel
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarParameters
import com.garneren.mobile.android.bookingflow_ui.calendar.ui.CalendarViewModel
import com.garneren.mobile.android.bookingflow_ui.common.ui.BookingPriceSummaryViewModel
import com.garneren.mobile.android.bookingflow_ui.common.ui.BookingRecommendedFareDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivityViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.OnboardExperienceViewModel
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.PaxSelectionViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass.CabinClassViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.ContractSelectionViewModel
import com.garneren.mobile.android.bookingflow_ui.search.util.CustomerDataUpdater
import com.garneren.mobile.android.bookingflow_ui.search.util.CustomerDataUpdaterImpl
import com.garneren.mobile.android.bookingflow_ui.timetothink.TimeToThinkViewModel
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Booking Flow UI Component
 *
 * Holds the Booking Flow UI singleton instance and loads the [Koin] module
 * for the Booking Flow UI dependencies.
 */
@Suppress("UtilityClassWithPublicConstructor")
class BookingFlowUIComponent private constructor() : KoinComponent {

    /**
     * Delegates to KoinComponent's default implementation, so lookups made through this component
     * use the same global context that initialize loads modules into.
     */
    override fun getKoin(): Koin = super.getKoin()

    /**
     * Singleton instance holder
     */
    companion object {
        // Written only inside the synchronized block of initialize. Because the constructor is
        // private, initialize is the only place an instance can be created.
        private var instance: BookingFlowUIComponent? = null

        /**
         * Initializes the [BookingFlowUIComponent]
         *
         * Creates the instance if needed and loads [koinModule] into the global Koin context.
         */
        @JvmOverloads
        @JvmStatic
        fun initialize(
            offersComponent: OffersComponent,
            bookingFlowUIComponentCallbacks: BookingFlowUIComponentCallbacks,
            koinModule: Module = createBookingFlowModule(
                offersComponent,
                bookingFlowUIComponentCallbacks,
            ),
        ) {
            // Locks on the companion object, so concurrent calls cannot both see a null instance
            // and create two. Module loading is serialized under the same lock.
            synchronized(this) {
                // A second call keeps the existing instance and does not replace it.
                if (instance == null) {
                    instance = BookingFlowUIComponent()
                }
                // Runs on every call, not only the first, so calling initialize twice loads the
                // module into the context a second time. loadKoinModules works on the global
                // context, so startKoin must have run before initialize is called.
                GlobalContext.loadKoinModules(koinModule)
            }
        }
    }
}

/**
 * Koin ui DI component.
 *
 * @param component
 * @param callbacks
 */
fun createBookingFlowModule(
    component: OffersComponent,
    callbacks: BookingFlowUIComponentCallbacks
): Module = buildModule(component, callbacks)

/**
 * The module DSL lambda has the new Module as its receiver. That receiver is handed on so the
 * declarations can live in a separate function.
 */
private fun buildModule(
    component: OffersComponent,
    callbacks: BookingFlowUIComponentCallbacks
) = module {
    // Passes the module explicitly so declareDefinitions calls module.single and module.factory
    // rather than relying on the DSL receiver.
    declareDefinitions(component, callbacks, this)
}

/**
 * Koin resolves definitions lazily, when an instance is first requested, so the order of
 * declarations here does not matter for dependencies between them. Types fetched with get but not
 * declared here, such as the Firebase repository and the dispatchers, must be declared in another
 * module loaded into the same context. Otherwise creation fails at the first request, not at load
 * time.
 */
@Suppress("LongMethod")
private fun declareDefinitions(
    component: OffersComponent,
    callbacks: BookingFlowUIComponentCallbacks,
    module: Module
) {

    // The creator's return type registers the single as CustomerDataUpdaterImpl. The bind also
    // makes it resolvable as CustomerDataUpdater, which is the type BookingSearchViewModel and
    // FlightListActivityViewModel ask for through scope.get.
    module.single { createCustomerDataUpdater(this, it) } bind CustomerDataUpdater::class
    // In every single here, it is the ParametersHolder of the first request. The creator functions
    // ignore it, so any parameters passed when asking for these singletons have no effect.
    module.single { createBookingFlowEventParamUseCase(this, it) }
    // Shares the BookingFlowEventParamUseCase single with the time-to-think, pax-details and
    // flight-list trackers, which all fetch it with scope.get.
    module.single { createBookingFlowEventTracking(this, it) }
    // Takes a date formatter from the scope. The three GTM trackers declared next share this one
    // instance.
    module.single { createBookingFlowGTMEventParamUseCase(this, it) }
    module.single { createBookingSearchGTMEventTracking(this, it) }
    module.single { createFlightListEventParamUseCase(this, it) }
    module.single { createFlightListEventTracking(this, it) }
    module.single { createFlightListGTMEventTracking(this, it) }
    module.single { createBrandedFaresGTMEventTracking(this, it) }
    module.single { createTimeToThinkEventParamUseCase(this, it) }
    module.single { createTimeToThinkEventTracking(this, it) }
    module.single { createBookingSummaryGTMEventTracking(this, it) }
    module.single { createPaxDetailsEventTracking(this, it) }
    module.single { createPassengerDetailsGTMEventTracking(this, it) }

    // The definition is stored under the name qualifier and bound to the ResourceManager type, so
    // a lookup has to match this qualifier as well as the type.
    module.single(named("resource-manager")) {
        // Both constructor arguments are resolved by position from the constructor's parameter
        // types.
        createResourceManager(this, it)
    } bind ResourceManager::class

    // Factories build a fresh view model on every request. it carries the values the caller passed
    // for that request, which the creator reads by position.
    module.factory { createBookingDetailsViewModel(this, it) }
    // The component captured from initialize is passed straight through, not fetched from Koin.
    // The same holds for the flight list factory below.
    module.factory { createBrandedFaresViewModel(component, this, it) }
    module.factory { createOnboardExperienceViewModel(this, it) }
    module.factory { createFlightListViewModel(component, this, it) }
    module.factory { createCalendarViewModel(this, it) }
    module.factory { createBookingSearchViewModel(this, it) }
    // The callbacks object given to initialize is captured here, and likewise for the pax details
    // and flight list activity factories, so all three view models share that one object.
    module.factory { createPaxSelectionViewModel(callbacks, this, it) }
    module.factory { createAirportListViewModel(this, it) }
    module.factory { createPaxDetailsViewModel(callbacks, this, it) }
    module.factory { createTimeToThinkViewModel(this, it) }
    module.factory { createBookingRecommendedFareDetailsViewModel(this, it) }
    module.factory { createContractSelectionViewModel(this, it) }
    module.factory { createFlightListActivityViewModel(callbacks, this, it) }
    module.factory { createCabinClassViewModel(this, it) }
    module.factory { createBookingPriceSummaryViewModel(this, it) }

    // Top deals: list (with its filters) and deal detail, both hosted by TopDealsActivity.
    module.single { TopDealsEventParamUseCase() }
    // Built inline with named arguments, each resolved from the scope. Its use case is the
    // TopDealsEventParamUseCase single declared just above.
    module.single { TopDealsEventTracking(firebaseRepository = get(), topDealsEventParamUseCase = get()) }
    // Unlike the view model factories, this resolves its component argument from Koin with get
    // rather than using the captured component argument.
    module.single { TopDealsImageService(component = get()) }
    // The top deals creators read parameters with getOrNull and a safe cast. A missing value or a
    // value of the wrong type therefore becomes null instead of failing, unlike the destructuring
    // used by the other creators.
    module.factory { createTopDealsListViewModel(this, it) }
    // Positions are fixed: the selected deal at index 0, the origin at 1 and the destination code
    // at 2. A caller that passes only the deal leaves the origin and the code null.
    module.factory { createTopDealsDetailsViewModel(this, it) }
}

/**
 * Creates instance of [TopDealsListViewModel] DI component; its one parameter is the origin the
 * activity was opened with (null for the market's default origin).
 */
private fun createTopDealsListViewModel(scope: Scope, parameterHolder: ParametersHolder): TopDealsListViewModel =
    TopDealsListViewModel(
        dealOrigin = parameterHolder.values.getOrNull(0) as? DealOrigin,
        topDealsEventTracking = scope.get(),
        bookingFlowFeatureRepository = scope.get(),
        imageService = scope.get(),
        optimizelyRepository = scope.get(),
        dispatcher = scope.get()
    )

/**
 * Creates instance of [TopDealsDetailsViewModel] DI component; its parameters are the selected
 * deal, the origin and the featured destination code, in that order, each of them possibly null.
 */
private fun createTopDealsDetailsViewModel(scope: Scope, parameterHolder: ParametersHolder): TopDealsDetailsViewModel =
    TopDealsDetailsViewModel(
        topDealsEventTracking = scope.get(),
        bookingFlowFeatureRepository = scope.get(),
        apolloFeatureRepository = scope.get(),
        imageService = scope.get(),
        selectedDealData = parameterHolder.values.getOrNull(0) as? TopDealSelected,
        dealOrigin = parameterHolder.values.getOrNull(1) as? DealOrigin,
        selectedDealDestinationCode = parameterHolder.values.getOrNull(2) as? String,
        dispatcher = scope.get(),
        optimizelyRepository = scope.get()
    )

/**
 * Creates instance of [CustomerDataUpdaterImpl] DI component.
 */
private fun createCustomerDataUpdater(scope: Scope, parameterHolder: ParametersHolder): CustomerDataUpdaterImpl =
    CustomerDataUpdaterImpl(
        repository = scope.get<IBookingFlowFeatureRepository>()
    )

/**
 * Creates instance of [BookingFlowEventParamUseCase] DI component.
 */
private fun createBookingFlowEventParamUseCase(
    scope: Scope,
    parameterHolder: ParametersHolder
): BookingFlowEventParamUseCase = BookingFlowEventParamUseCase()

/**
 * Creates instance of [TimeToThinkEventTracking] DI component.
 */
private fun createTimeToThinkEventTracking(scope: Scope, parameterHolder: ParametersHolder): TimeToThinkEventTracking =
    TimeToThinkEventTracking(
        firebaseRepository = scope.get(),
        bookingFlowEventParamUseCase = scope.get(),
        timeToThinkEventParamUseCase = scope.get()
    )

/**
 * Creates instance of [BookingSummaryGTMEventTracking] DI component.
 */
private fun createBookingSummaryGTMEventTracking(
    scope: Scope,
    parameterHolder: ParametersHolder
): BookingSummaryGTMEventTracking =
    BookingSummaryGTMEventTracking(
        firebaseRepository = scope.get()
    )

/**
 * Creates instance of [PaxDetailsEventTracking] DI component.
 */
private fun createPaxDetailsEventTracking(scope: Scope, parameterHolder: ParametersHolder): PaxDetailsEventTracking =
    PaxDetailsEventTracking(
        firebaseRepository = scope.get(),
        bookingFlowEventParamUseCase = scope.get(),
    )

/**
 * Creates instance of [PassengerDetailsGTMEventTracking] DI component.
 */
private fun createPassengerDetailsGTMEventTracking(
    scope: Scope,
    parameterHolder: ParametersHolder
): PassengerDetailsGTMEventTracking =
    PassengerDetailsGTMEventTracking(
        firebaseRepository = scope.get(),
    )

/**
 * Creates instance of [ResourceManagerImpl] DI component.
 */
private fun createResourceManager(scope: Scope, parameterHolder: ParametersHolder): ResourceManagerImpl =
    ResourceManagerImpl(
        scope.get(),
        scope.get()
    )

/**
 * Creates instance of [BookingDetailsViewModel] DI component.
 */
private fun createBookingDetailsViewModel(scope: Scope, parameterHolder: ParametersHolder): BookingDetailsViewModel {
    // Destructuring reads parameter 0 as an EntryPoint and fails if the caller passed no parameter
    // or one of another type, so this factory cannot be requested without one.
    val (entryPoint: EntryPoint) = parameterHolder
    // The six unnamed scope.get calls each take their type from the constructor parameter in the
    // same position, so reordering that constructor changes what gets resolved here.
    return BookingDetailsViewModel(
        entryPoint,
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}

/**
 * Creates instance of [BrandedFaresViewModel] DI component.
 */
private fun createBrandedFaresViewModel(
    component: OffersComponent,
    scope: Scope,
    parameterHolder: ParametersHolder
): BrandedFaresViewModel {
    // The same FlightListParameters type is the single required parameter for both the branded
    // fares and the flight list view models.
    val (flightListParameters: FlightListParameters) = parameterHolder
    return BrandedFaresViewModel(
        flightListParameters = flightListParameters,
        bookingFlowFeatureRepository = scope.get(),
        offersComponent = component,
        bookingFlowEventTracking = scope.get(),
        brandedFaresGTMEventTracking = scope.get(),
        optimizelyRepository = scope.get(),
        dispatcher = scope.get()
    )
}

/**
 * Creates instance of [OnboardExperienceViewModel] DI component.
 */
private fun createOnboardExperienceViewModel(
    scope: Scope,
    parameterHolder: ParametersHolder
): OnboardExperienceViewModel {
    // The Int must be supplied at position 0. It is passed on as the flightIndex argument.
    val (selectedFareIndex: Int) = parameterHolder
    // Only the index comes from the caller; the repository and dispatcher come from the scope.
    return OnboardExperienceViewModel(
        flightIndex = selectedFareIndex,
        bookingFlowFeatureRepository = scope.get(),
        dispatcher = scope.get(),
    )
}

/**
 * Creates instance of [FlightListViewModel] DI component.
 */
private fun createFlightListViewModel(
    component: OffersComponent,
    scope: Scope,
    parameterHolder: ParametersHolder
): FlightListViewModel {
    // Fails at request time unless a FlightListParameters value is at position 0.
    val (flightListParameters: FlightListParameters) = parameterHolder
    // stringProvider and appDateFormatter, like the other unqualified dependencies, must be
    // resolvable in the same Koin context.
    return FlightListViewModel(
        flightListParameters = flightListParameters,
        bookingFlowRepository = scope.get(),
        optimizelyRepository = scope.get(),
        offersComponent = component,
        bookingFlowEventTracking = scope.get(),
        suggestedSearchComponent = scope.get(),
        inspireRepository = scope.get(),
        flightListEventTracking = scope.get(),
        flightListGTMEventTracking = scope.get(),
        dispatcherProvider = scope.get(),
        appDateFormatter = scope.get(),
        stringProvider = scope.get()
    )
}

/**
 * Creates instance of [CalendarViewModel] DI component.
 */
private fun createCalendarViewModel(scope: Scope, parameterHolder: ParametersHolder): CalendarViewModel {
    // The caller's CalendarParameters is passed on as the calendarSettings argument.
    val (calendarParameters: CalendarParameters) = parameterHolder
    return CalendarViewModel(
        calendarSettings = calendarParameters,
        bookingFlowFeatureRepository = scope.get(),
        bookingFlowEventTracking = scope.get(),
        dispatcher = scope.get(),
    )
}

/**
 * Creates instance of [BookingFlowEventTracking] DI component.
 */
private fun createBookingFlowEventTracking(scope: Scope, parameterHolder: ParametersHolder): BookingFlowEventTracking =
    BookingFlowEventTracking(
        firebaseRepository = scope.get(),
        bookingFlowEventParamUseCase = scope.get()
    )

/**
 * Creates instance of [BookingSearchViewModel] DI component.
 */
private fun createBookingSearchViewModel(scope: Scope, parameterHolder: ParametersHolder): BookingSearchViewModel =
    BookingSearchViewModel(
        bookingFlowFeatureRepository = scope.get(),
        deeplinkDataStoreRepository = scope.get(),
        inspireRepository = scope.get(),
        bookingFlowEventTracking = scope.get(),
        bookingFlowGTMEventTracking = scope.get(),
        suggestedSearchComponent = scope.get(),
        customerDataUpdater = scope.get(),
        updateReferenceDataUseCase = scope.get(),
        optimizelyRepository = scope.get(),
        dispatcher = scope.get(),
        appDateFormatter = scope.get(),
    )

/**
 * Creates instance of [PaxSelectionViewModel] DI component.
 */
private fun createPaxSelectionViewModel(
    callbacks: BookingFlowUIComponentCallbacks,
    scope: Scope,
    parameterHolder: ParametersHolder
): PaxSelectionViewModel =
    PaxSelectionViewModel(
        bookingFlowRepository = scope.get(),
        bookingFlowEventTracking = scope.get(),
        gtmEventTracking = scope.get(),
        uiComponentCallbacks = callbacks,
        featureRepository = scope.get(),
        dispatcherProvider = scope.get(),
    )

/**
 * Creates instance of [AirportListViewModel] DI component.
 */
private fun createAirportListViewModel(scope: Scope, parameterHolder: ParametersHolder): AirportListViewModel {
    // Fails at request time unless an AirportListParameters value is at position 0.
    val (airportListParameters: AirportListParameters) = parameterHolder
    return AirportListViewModel(
        airportListParameters = airportListParameters,
        repository = scope.get(),
        eventTracking = scope.get(),
        airportsWithSuggestedSearchesUseCase = scope.get(),
        dispatcherProvider = scope.get(),
    )
}

/**
 * Creates instance of [PaxDetailsViewModel] DI component.
 */
private fun createPaxDetailsViewModel(
    callbacks: BookingFlowUIComponentCallbacks,
    scope: Scope,
    parameterHolder: ParametersHolder
): PaxDetailsViewModel =
    PaxDetailsViewModel(
        bookingFlowFeatureRepository = scope.get(),
        passengerDetailsFeatureRepository = scope.get(),
        featureRepository = scope.get(),
        bookingFlowUIComponentCallbacks = callbacks,
        paxDetailsEventTracking = scope.get(),
        passengerDetailsEventsGTMTracking = scope.get(),
        stringProvider = scope.get(),
        dispatcher = scope.get(),
    )

/**
 * Creates instance of [TimeToThinkViewModel] DI component.
 */
private fun createTimeToThinkViewModel(scope: Scope, parameterHolder: ParametersHolder): TimeToThinkViewModel {
    // The three values are read by position and all are Strings, so a caller that passes them in
    // another order still resolves, and the view model silently gets swapped values. Callers must
    // pass the related products URL, the specific remarks URL, then the recommended offers URL.
    val (defaultProductId: String?, specificRemarksUrl: String?, recommendedFareId: String?) = parameterHolder
    // The three values are declared as nullable Strings, so each position may hold null. All three
    // positions must still be supplied for the destructuring to succeed.
    return TimeToThinkViewModel(
        defaultProductId = defaultProductId,
        specificRemarksUrl = specificRemarksUrl,
        recommendedFareId = recommendedFareId,
        bookingFlowRepository = scope.get(),
        optimizelyRepository = scope.get(),
        bookingFlowTracking = scope.get(),
        dateFormatter = scope.get(),
        timeToThinkTracking = scope.get(),
        bookingSummaryGtmTracking = scope.get(),
        dispatcherProvider = scope.get(),
    )
}

/**
 * Creates instance of [BookingRecommendedFareDetailsViewModel] DI component.
 */
private fun createBookingRecommendedFareDetailsViewModel(
    scope: Scope,
    parameterHolder: ParametersHolder
): BookingRecommendedFareDetailsViewModel {
    // Declared as a non-null String, so position 0 must hold an actual String, not null.
    val (ticketConditionsUrl: String) = parameterHolder
    return BookingRecommendedFareDetailsViewModel(
        ticketConditionsUrl = ticketConditionsUrl,
        bookingFlowFeatureRepository = scope.get(),
        dispatcher = scope.get(),
    )
}

/**
 * Creates instance of [ContractSelectionViewModel] DI component.
 */
private fun createContractSelectionViewModel(
    scope: Scope,
    parameterHolder: ParametersHolder
): ContractSelectionViewModel =
    ContractSelectionViewModel(
        repository = scope.get(),
        eventTracking = scope.get(),
        dispatcher = scope.get()
    )

/**
 * Creates instance of [FlightListActivityViewModel] DI component.
 */
private fun createFlightListActivityViewModel(
    callbacks: BookingFlowUIComponentCallbacks,
    scope: Scope,
    parameterHolder: ParametersHolder
): FlightListActivityViewModel =
    FlightListActivityViewModel(
        bookingFlowFeatureRepository = scope.get(),
        bookingFlowUIComponentCallbacks = callbacks,
        flightListEventTracking = scope.get(),
        flightListGTMEventTracking = scope.get(),
        customerDataUpdater = scope.get(),
        optimizelyRepository = scope.get(),
        dispatcher = scope.get(),
    )

/**
 * Creates instance of [CabinClassViewModel] DI component.
 */
private fun createCabinClassViewModel(scope: Scope, parameterHolder: ParametersHolder): CabinClassViewModel =
    CabinClassViewModel(
        bookingFlowFeatureRepository = scope.get(),
        dispatcher = scope.get(),
    )

/**
 * Creates instance of [BookingPriceSummaryViewModel] DI component.
 */
private fun createBookingPriceSummaryViewModel(
    scope: Scope,
    parameterHolder: ParametersHolder
): BookingPriceSummaryViewModel =
    BookingPriceSummaryViewModel(
        bookingFlowFeatureRepository = scope.get(),
        bookingFlowEventTracking = scope.get(),
        dispatcher = scope.get(),
    )

/**
 * Creates instance of [BookingFlowGTMEventParamUseCase] DI component.
 */
private fun createBookingFlowGTMEventParamUseCase(
    scope: Scope,
    parameterHolder: ParametersHolder
): BookingFlowGTMEventParamUseCase = BookingFlowGTMEventParamUseCase(appDateFormatter = scope.get())

/**
 * Creates instance of [BookingSearchGTMEventTracking] DI component.
 */
private fun createBookingSearchGTMEventTracking(
    scope: Scope,
    parameterHolder: ParametersHolder
): BookingSearchGTMEventTracking =
    BookingSearchGTMEventTracking(
        firebaseRepository = scope.get(),
        bookingFlowGTMEventParamUseCase = scope.get(),
    )

/**
 * Creates instance of [FlightListEventParamUseCase] DI component.
 */
private fun createFlightListEventParamUseCase(
    scope: Scope,
    parameterHolder: ParametersHolder
): FlightListEventParamUseCase = FlightListEventParamUseCase()

/**
 * Creates instance of [FlightListEventTracking] DI component.
 */
private fun createFlightListEventTracking(scope: Scope, parameterHolder: ParametersHolder): FlightListEventTracking =
    FlightListEventTracking(
        firebaseRepository = scope.get(),
        bookingFlowEventParamUseCase = scope.get(),
        flightListEventParamUseCase = scope.get()
    )

/**
 * Creates instance of [FlightListGTMEventTracking] DI component.
 */
private fun createFlightListGTMEventTracking(
    scope: Scope,
    parameterHolder: ParametersHolder
): FlightListGTMEventTracking =
    FlightListGTMEventTracking(
        firebaseRepository = scope.get(),
        bookingFlowGTMEventParamUseCase = scope.get()
    )

/**
 * Creates instance of [BrandedFaresGTMEventTracking] DI component.
 */
private fun createBrandedFaresGTMEventTracking(
    scope: Scope,
    parameterHolder: ParametersHolder
): BrandedFaresGTMEventTracking =
    BrandedFaresGTMEventTracking(
        firebaseRepository = scope.get(),
        bookingFlowGTMEventParamUseCase = scope.get(),
    )

/**
 * Creates instance of [TimeToThinkEventParamUseCase] DI component.
 */
private fun createTimeToThinkEventParamUseCase(
    scope: Scope,
    parameterHolder: ParametersHolder
): TimeToThinkEventParamUseCase = TimeToThinkEventParamUseCase()
