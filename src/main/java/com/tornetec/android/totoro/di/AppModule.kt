/*
 * Declares one Koin module. single keeps one instance for the running Koin application, built on
 * first request. factory builds a new instance on every request. viewModel builds a ViewModel kept
 * in the requesting owner's ViewModelStore, so each owner has its own. Each bare get() is resolved
 * by the type of the constructor parameter it fills, so the get() calls need no particular order.
 * A type that no loaded module defines fails only when a definition needing it is first created. A
 * few view models also take runtime values passed with parametersOf.
 */
package com.tornetec.android.totoro.di

import com.tornetec.android.totoro.alldeals.analytics.AllDealsEventTracking
import com.tornetec.android.totoro.alldeals.analytics.AllDealsGTMEventTracking
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel
import com.tornetec.android.totoro.alldestinations.analytics.AllDestinationEventTracking
import com.tornetec.android.totoro.alldestinations.analytics.AllDestinationsGTMEventTracking
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel
import com.tornetec.android.totoro.allrecommendeddestination.analytics.AllRecommendedDestinationEventTracking
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.options.OptionsViewModel
import com.tornetec.android.totoro.dealdetail.analytics.DealDetailGTMEventTracking
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.dealdetail.viewmodel.DealDetailViewModel
import com.tornetec.android.totoro.destination.analytics.DestinationEventTracking
import com.tornetec.android.totoro.destination.analytics.DestinationGTMEventTracking
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.transfer.TransferViewModel
import com.tornetec.android.totoro.transfer.analytics.TransferEventTracking
import com.tornetec.android.totoro.transfer.analytics.TransferGTMEventTracking
import com.tornetec.android.totoro.util.usecase.InspireEcommerceUseCase
import com.tornetec.android.totoro.mytrips.inflightservices.InFlightServicesViewModel
import com.tornetec.android.totoro.mytrips.analytics.usecase.MyTripsEventParamUseCase
import com.tornetec.android.totoro.mytrips.analytics.MyTripsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.MyTripsGTMEventTracking
import com.tornetec.android.totoro.mytrips.triplist.TripListViewModel
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutPriceSummaryViewModel
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutTicketConditionsViewModel
import com.tornetec.android.totoro.checkout.store.ICheckoutDetailsStoreRepository
import com.tornetec.android.totoro.checkout.store.CheckoutDetailsStoreRepository
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.CheckoutDetailsFeatureRepository
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.homepage.HomepageRepository
import com.tornetec.android.totoro.homepage.analytics.HPEventParamUseCase
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.HomepageGTMEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.tornetec.android.totoro.util.metrics.FirebaseUserPropertiesTracking
import com.tornetec.android.totoro.inbox.InboxNotificationEventTracking
import com.tornetec.android.totoro.inbox.analytics.NotificationsGTMEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.NavigationMenuEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuEventTracking
import com.tornetec.android.totoro.util.helpers.InAppReviewPreferenceHelper
import com.tornetec.android.totoro.util.extensions.InAppReviewViewExtension
import com.tornetec.android.totoro.homepage.helpers.InstallReferrerPreferenceHelper
import com.tornetec.android.totoro.homepage.composable.AppNavigator
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.mytrips.analytics.usecase.TripDetailEventParamUseCase
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutGTMEventParamUseCase
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutConfirmationViewModel
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutConfirmationGTMEventTracking
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.tornetec.android.totoro.partners.viewmodel.PartnersViewModel
import com.tornetec.android.totoro.settings.helper.DarkModeSettingsPreferencesHelper
import com.tornetec.android.totoro.upgrade.analytics.UpgradeGTMEventTracking
import com.tornetec.android.totoro.optimizely.OptimizelyPreferencesHelper
import com.tornetec.android.totoro.optimizely.OptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.gomobile.klm.R
import org.koin.core.qualifier.named
import java.util.UUID
import com.garneren.mobile.android.cul.aiassistant.AiAssistantRepository
import com.garneren.mobile.android.cul.aiassistant.IAiAssistantRepository
import com.tornetec.android.totoro.ai_assistant.analytics.AiAssistantGTMEventTracking
import com.tornetec.android.totoro.ai_assistant.viewmodel.AiAssistantViewModel
import com.tornetec.android.totoro.ai_assistant.viewmodel.DefaultChannelIdProvider
import com.garneren.mobile.android.common.repository.connectivity.ConnectivityRepository
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.DataStoreRepository
import com.garneren.mobile.android.common.repository.datastore.IDataStoreRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DefaultDispatcherProvider
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.common.util.provider.SystemFeatureProvider
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.login.LoginComponent
import com.garneren.mobile.android.travelapi.login.config.TokenStorageConfig
import com.tornetec.android.totoro.util.login.createTokenStorageConfig
import com.garneren.mobile.android.ui.base.util.provider.IThemeProvider
import com.tornetec.android.totoro.provider.TravelConfigProvider
import com.tornetec.android.totoro.util.ApplicationBuildConfigFieldsProvider
import com.garneren.mobile.android.cul.calendar.ICalendarEventFormatter
import com.garneren.mobile.android.travelapi.contact.ContactUsComponent
import com.tornetec.android.totoro.calendar.CalendarEventFormatter
import com.tornetec.android.totoro.calendar.CalendarViewModel
import com.tornetec.android.totoro.contacts.analytics.ContactUsEventTracking
import com.tornetec.android.totoro.contacts.analytics.ContactUsGTMEventTracking
import com.tornetec.android.totoro.contacts.analytics.usecase.ContactUsEventTrackingParamUseCase
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.dashboard.screens.claimmiles.ClaimMilesViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueCardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueCardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.FlyingBlueFlowEventParamUseCase
import com.tornetec.android.totoro.dashboard.screens.transactionlist.TransactionListViewModel
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.gdpr.GDPRRepository
import com.tornetec.android.totoro.gdpr.IGDPRRepository
import com.tornetec.android.totoro.gdpr.analytics.GDPREventTracking
import com.tornetec.android.totoro.gdpr.analytics.GDPRGTMEventTracking
import com.tornetec.android.totoro.gdpr.analytics.usecase.GDPREventParamUseCase
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import com.tornetec.android.totoro.logon.analytics.LogonEventTracking
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsGTMEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.SpecialAssistanceViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.RequestInvoiceViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.TicketDetailViewModel
import com.tornetec.android.totoro.onboarding.analytics.OnboardingGTMEventTracking
import com.tornetec.android.totoro.onboarding.features.OnboardingContentFeaturesEventTracking
import com.tornetec.android.totoro.onboarding.features.OnboardingContentFeaturesViewModel
import com.tornetec.android.totoro.onboarding.login.OnboardingContentLoginEventTracking
import com.tornetec.android.totoro.onboarding.login.OnboardingContentLoginViewModel
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsEventTracking
import com.tornetec.android.totoro.onboarding.viewmodel.OnboardingMarketViewModel
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import com.tornetec.android.totoro.settings.analytics.usecase.SettingsEventParamUseCase
import com.tornetec.android.totoro.settings.viewmodels.SettingCalendarViewModel
import com.tornetec.android.totoro.whatsnew.provider.WhatsNewDataProvider
import com.tornetec.android.totoro.whatsnew.viewmodel.WhatsNewViewModel
import com.tornetec.android.totoro.appwidget.analytics.AppWidgetEventTracking
import com.tornetec.android.totoro.appwidget.analytics.usecase.AppWidgetEventParamUseCase
import com.tornetec.android.totoro.appwidget.fbm.FMBTrackerAppWidgetUpdater
import com.tornetec.android.totoro.checkout.helper.Adyen3DSPaymentHelper
import com.tornetec.android.totoro.checkout.helper.AdyenQRCodePaymentHelper
import com.tornetec.android.totoro.checkout.helper.AdyenRedirectPaymentHelper
import com.tornetec.android.totoro.checkout.helper.GooglePaymentHelper
import com.tornetec.android.totoro.checkout.helper.JalvenexPaymentHelper
import com.tornetec.android.totoro.checkout.helper.WeChatPaymentHelper
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutBookingDetailsViewModel
import com.garneren.mobile.android.booking.feature.DeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.tornetec.android.totoro.deeplink.analytics.DeepLinkEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.ProfileAccountMenuEventParamUseCase
import com.tornetec.android.totoro.logon.analytics.LogonGTMEventTracking
import com.garneren.mobile.android.common.navigation.CheckinToOtherModuleNavigator
import com.garneren.mobile.android.cul.alarm.source.IAlarmManager
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.profileui.deletemyaccount.interfaces.IDeleteMyAccountIntents
import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.IFlyingBlueLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tornetec.android.totoro.BuildConfig
import com.tornetec.android.totoro.alarm.AlarmManager
import com.tornetec.android.totoro.appwidget.flightinformation.FlightInformationAppWidgetUpdater
import com.tornetec.android.totoro.appwidget.flighttracker.FlightTrackerAppWidgetUpdater
import com.tornetec.android.totoro.common.helper.CountrySelectionHelper
import com.tornetec.android.totoro.common.helper.ICountrySelectionHelper
import com.tornetec.android.totoro.deeplink.DeepLinkViewModel
import com.tornetec.android.totoro.inbox.InboxNotificationViewModel
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsViewModel
import com.tornetec.android.totoro.provider.TrinityConfigRepository
import com.tornetec.android.totoro.settings.viewmodels.SettingsNotificationViewModel
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel
import com.tornetec.android.totoro.upgrade.UpgradeViewModel
import com.tornetec.android.totoro.util.CheckinToAppNavigator
import com.tornetec.android.totoro.util.metrics.CrashlyticsProvider
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.tornetec.android.totoro.util.metrics.WebServicesMetricsTask
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's own definitions, first of the modules TotoroApplication starts Koin with: the shared
 * helpers every part injects (preferences, strings, assets, dispatchers, dates, connectivity, data
 * store) and what the app hands to the API components (their configuration and authorization, the
 * build fields, the bag-tracking milestones, the city pictures of the themed headers). The
 * repositories come from cul's repositoryModule and databaseModule, the application configuration
 * and feature flags from toolingModule.
 */
val appModule: Module = module {
    // androidApplication() is the context Koin was started with, cast to Application; it throws if
    // the start gave no Android context or another kind of context. Binding to
    // IPreferenceRepository makes only that interface resolvable, not PreferenceRepository.
    single<IPreferenceRepository> { PreferenceRepository(androidApplication()) }
    // Like the preferences, the data store is shared as one instance, so every consumer reads and
    // writes the same store.
    single<IDataStoreRepository> { DataStoreRepository(androidApplication()) }
    // androidContext() gives the same start context without the Application cast, so the string
    // lookups follow that context's resources.
    single { StringProvider(androidContext()) }
    single { AssetProvider(androidApplication()) }
    single { SystemFeatureProvider(androidApplication()) }
    // Consumers must ask for DispatcherProvider. The HomepageRepository definition below reads its
    // defaultDispatcher from this same instance.
    single<DispatcherProvider> { DefaultDispatcherProvider() }
    single { AppDateFormatter(get()) }
    // The connectivity banner follows its remote flag, read each time the repository asks.
    single<IConnectivityRepository> {
        // The feature repository is resolved once, when the connectivity repository is first
        // built. The lambda keeps that instance, and only the flag read is repeated.
        val featureRepository: IFeatureRepository = get()
        ConnectivityRepository(androidContext()) { featureRepository.isConnectivityAlertEnabled }
    }

    single<ITravelApiConfigProvider> { TravelConfigProvider(get(), get()) }
    // Nothing is constructed here. The first request resolves LoginComponent and keeps its
    // authorizationProvider as this single, so a LoginComponent definition must be loaded.
    single<ITravelApiAuthorizationProvider> { get<LoginComponent>().authorizationProvider }
    single<TokenStorageConfig> { createTokenStorageConfig(get()) }
    // A factory, so each request creates a new ApplicationBuildConfigFieldsProvider instead of
    // sharing one.
    factory<BuildConfigFieldsProvider> { ApplicationBuildConfigFieldsProvider() }
    // The bag-tracking milestones the app follows
    single<IBagConfigProvider> { BagConfigProviderImpl() }
    // City pictures of the themed headers, from the inspire repository
    single<IThemeProvider> { CityThemeProvider(this) }

    // The stored dark-mode choice applied at start, and the A/B testing client (its SDK key from
    // LicenseManager)
    single { DarkModeSettingsPreferencesHelper(get(), get()) }
    // The preferences helper and the repository are both singles, so every consumer sees the same
    // stored values and the same client instance.
    single { OptimizelyPreferencesHelper(get()) }
    // Bound only as IOptimizelyRepository, so a request for OptimizelyRepository itself finds no
    // definition. Five of its six arguments come from the graph by type.
    single<IOptimizelyRepository> { OptimizelyRepository(androidContext(), get(), get(), get(), get(), get()) }

    // Calendar events the trips add to the device calendar
    single<ICalendarEventFormatter> { CalendarEventFormatter(androidContext(), get()) }

    // GDPR consent: the stored choices, the cookie-policy link and their tracking
    single { GDPRPrivacySettingsPreferenceHelper(get()) }
    single<IGDPRRepository> { GDPRRepository(get()) }
    single { GDPREventParamUseCase() }
    single { GDPREventTracking(get(), get(), get()) }
    single { GDPRGTMEventTracking(get()) }
    single { SettingsEventParamUseCase() }
    single { SettingsEventTracking(get(), get()) }
    // All nine arguments come from the graph. The trackers above are singles, so each
    // GDPRViewModel instance shares them with every other consumer.
    viewModel { GDPRViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    // Onboarding steps and the login step's tracking
    single { OnboardingGTMEventTracking(get()) }
    single { OnboardingContentFeaturesEventTracking(get()) }
    single { OnboardingContentNotificationsEventTracking(get()) }
    single { OnboardingContentLoginEventTracking(get()) }
    single { LogonEventTracking(get()) }
    // The log-on screen's and the account menu's tracking (the log-on view model takes them)
    single { LogonGTMEventTracking(get()) }
    single { ProfileAccountMenuEventParamUseCase() }
    single { ProfileAccountMenuEventTracking(get(), get()) }
    viewModel { OnboardingContentFeaturesViewModel(get()) }
    // The login step's view model gets all five dependencies by type, among them the shared
    // onboarding and log-on trackers declared just above.
    viewModel { OnboardingContentLoginViewModel(get(), get(), get(), get(), get()) }
    viewModel { OnboardingMarketViewModel(get(), get(), get(), get(), get(), get()) }

    // What's new after an update
    single { WhatsNewDataProvider(get()) }
    viewModel { WhatsNewViewModel(get()) }

    // Settings: the device calendars the trips are synced to
    viewModel { SettingCalendarViewModel(get(), get()) }
    viewModel { CalendarViewModel(get()) }

    // Contact us: the topics server and the screen's tracking
    single { ContactUsComponent(androidContext(), get(), get()) }
    single { ContactUsEventTrackingParamUseCase() }
    single { ContactUsEventTracking(get(), get()) }
    single { ContactUsGTMEventTracking(get()) }
    single { ContactUsSupportEventParamUseCase() }
    single { ContactUsSupportEventTracking(get(), get()) }
    // The view model gets the contact component and trackers above as the same single instances
    // the rest of the app receives.
    viewModel { ContactUsViewModel(get(), get(), get(), get(), get(), get(), get()) }

    // Flying Blue dashboard, its transaction list and the miles claim (the account tab); the
    // account menu's ProfileAccountMenuEventTracking comes with the log-on screen's tracking
    single { FlyingBlueFlowEventParamUseCase() }
    single { FlyingBlueDashboardEventTracking(get(), get()) }
    single { FlyingBlueDashboardGTMEventTracking(get()) }
    single { FlyingBlueCardEventTracking(get()) }
    single { FlyingBlueCardGTMEventTracking(get()) }
    // Fourteen constructor arguments, each taken from the graph by its parameter's type. A new
    // parameter needs one more get() and a definition for its type.
    viewModel { DashboardViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { TransactionListViewModel(get(), get(), get(), get()) }
    viewModel { ClaimMilesViewModel(get(), get(), get(), get()) }

    // AI assistant chat (opened from contact us)
    single<IAiAssistantRepository> { AiAssistantRepository(get()) }
    single { AiAssistantGTMEventTracking(get()) }
    // DefaultChannelIdProvider is passed by name rather than through get(), so its type needs no
    // definition in the graph.
    viewModel { AiAssistantViewModel(get(), get(), DefaultChannelIdProvider, get()) }

    // Trip detail sheets, each for the booking code it is given
    single { TripDetailDataHelper() }
    single { TripDetailGTMEventTracking(get()) }
    single { PassengerDetailsEventTracking(get()) }
    single { PassengerDetailsGTMEventTracking(get()) }
    // parameters.get() reads a value that the requester passed with parametersOf, and creation
    // fails if none was passed. The remaining four arguments come from the graph.
    viewModel { parameters -> RequestInvoiceViewModel(parameters.get(), get(), get(), get(), get()) }
    viewModel { parameters -> TicketDetailViewModel(parameters.get(), get(), get(), get(), get(), get(), get()) }
    viewModel { parameters -> PassengersViewModel(parameters.get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Special assistance: the booking code, passenger id and passenger index the screen gives
    viewModel { (bookingCode: String, passengerId: String, passengerIndex: Int) ->
        SpecialAssistanceViewModel(bookingCode, passengerId, passengerIndex, get(), get(), get(), get(), get(), get(), get(), get())
    }

    // Homepage and the main activity: their trackers and helpers
    single {
        // The last argument is not resolved by its own type: it is the defaultDispatcher of the
        // DispatcherProvider single. The other arguments are resolved by parameter type.
        HomepageRepository(
            androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get<DispatcherProvider>().defaultDispatcher,
        )
    }
    single { HPEventParamUseCase() }
    single { SSCOPBannerEventParamUseCase() }
    single { CheckinEventParamUseCase() }
    single { HPEventTracking(get(), get(), get(), get()) }
    single { HomepageGTMEventParamUseCase() }
    single { HomepageGTMEventTracking(get(), get()) }
    single { PartnerEventParamUseCase() }
    single { PartnerEventTracking(get(), get()) }
    // The partners' offers, for the entry point the screen gives (none from a plain link)
    viewModel { parameters -> PartnersViewModel(get(), parameters.getOrNull(), get(), get(), get()) }
    // get(named("config")) resolves the definition with that qualifier, which this module gives
    // further down as the application configuration, rather than any unqualified one.
    single { AfPressHelper(get(named("config"))) }
    single { FirebasePerformanceTracking(get()) }
    // The third argument takes the same qualified configuration; the first two are resolved by
    // type.
    single { FirebaseUserPropertiesTracking(get(), get(), get(named("config"))) }
    single { InboxNotificationEventTracking(get()) }
    single { NotificationsGTMEventTracking(get()) }
    single { NavigationMenuEventParamUseCase(get()) }
    single { NavigationMenuEventTracking(get(), get(), get()) }
    single { InAppReviewPreferenceHelper(get()) }
    single { InAppReviewViewExtension(get()) }
    single { InstallReferrerPreferenceHelper(get()) }
    // A factory, so each requester gets its own AppNavigator and none is shared.
    factory { AppNavigator() }
    // Also a factory: each request yields a separate WaitingLiveData.
    factory { WaitingLiveData() }
    // Twenty-seven arguments, all resolved by the type of the parameter they fill.
    viewModel {
        HomepageViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    // The twentieth argument is the qualified configuration and the last is the Application
    // itself. The other twenty-two are resolved by parameter type.
    viewModel {
        MainActivityViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(named("config")), get(), get(), get(), androidApplication(),
        )
    }

    // Trip detail: its trackers, the UMNR form download and the view model for a booking code
    single { TripDetailEventParamUseCase() }
    single { TripDetailEventTracking(get(), get(), get(), get()) }
    // A single, so every trip detail screen uses the same download service instance.
    single { UmnrFormDownloadService(get(), get()) }
    viewModel { InFlightServicesViewModel(get(), get(), get()) }

    // Trip list: its trackers and the view model
    single { MyTripsEventParamUseCase() }
    single { MyTripsEventTracking(get(), get()) }
    single { MyTripsGTMEventTracking(get()) }
    // The trip list view model takes no runtime values; all twelve arguments come from the graph.
    viewModel { TripListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Only the first argument comes from the requester's parametersOf values; the other
    // twenty-nine are resolved from the graph.
    viewModel { parameters ->
        TripDetailViewModel(
            parameters.get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(),
        )
    }

    // Checkout: the payment screen's tracking, order cancellation and the view model; the payment
    // page redirects back to the app's payment scheme, each checkout has its own cart identifier
    single<ICheckoutDetailsStoreRepository> { CheckoutDetailsStoreRepository() }
    single<ICheckoutDetailsFeatureRepository> { CheckoutDetailsFeatureRepository(get()) }
    // GetCabinClassNameUseCase is built inline, so this use case holds its own instance rather
    // than one from the graph.
    single { CheckoutGTMEventParamUseCase(GetCabinClassNameUseCase(), get()) }
    single { CheckoutPaymentScreenGTMEventTracking(get(), get()) }
    // A factory: each request builds a new CancelOrderUseCase.
    factory { CancelOrderUseCase(get()) }
    // The upgrade screens' tracking (its view model comes with the cycle)
    single { UpgradeGTMEventTracking(get()) }
    // The price summary and ticket conditions view models each get their own instance per owner,
    // with shared dependencies from the graph.
    viewModel { CheckoutPriceSummaryViewModel(get(), get(), get()) }
    viewModel { CheckoutTicketConditionsViewModel(get(), get(), get()) }
    // The confirmation after payment: its tracking (with the ancillaries' common parameters) and
    // the view model
    single { AncillariesCommonEventParamUseCase() }
    // The ancillaries screens' way out: passenger details and the checkout
    single<IAncillariesActionCallback> { AncillariesActionCallbackImpl(this) }
    single { CheckoutConfirmationGTMEventTracking(get(), get(), get()) }
    // Eleven arguments resolved by type, among them the confirmation tracking and the ancillaries'
    // common parameter use case declared above.
    viewModel { CheckoutConfirmationViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel {
        // The lambda runs once per view model creation, so each CheckoutViewModel gets a fresh
        // random UUID as cart identifier and keeps it for its lifetime. The two strings are read
        // from resources at that moment.
        CheckoutViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            adyenDefaultSecretKey = androidContext().getString(R.string.payment_default_client_key),
            resumePaymentUrl = androidContext().getString(R.string.payment_resume_url),
            dispatcherProvider = get(),
            cartIdentifier = UUID.randomUUID().toString(),
        )
    }
    // The payment helpers, each for the Adyen client key the view model gives
    factory { parameters -> GooglePaymentHelper(parameters.get()) }
    factory { parameters -> WeChatPaymentHelper(parameters.get()) }
    factory { parameters -> AdyenRedirectPaymentHelper(parameters.get()) }
    factory { parameters -> AdyenQRCodePaymentHelper(parameters.get()) }
    factory { parameters -> Adyen3DSPaymentHelper(parameters.get()) }
    // JalvenexPaymentHelper takes no parameter, but it is still a new instance on each request.
    factory { JalvenexPaymentHelper() }
    // The booking-details sheet of checkout
    viewModel { CheckoutBookingDetailsViewModel(get(), get(), get(), get(), get()) }

    // Links: their tracking, and the booking, deal or destination a link carries, kept for the
    // screen it opens (one store for the deep-link screen and the booking search, deals and
    // destination screens that read it)
    single { DeepLinkEventTracking(get()) }
    single<IDeeplinkDataStoreRepository> { DeeplinkDataStoreRepository() }

    // Home-screen widgets: their tracking and the bag tracker's updater
    single { AppWidgetEventParamUseCase() }
    // Four dependencies by type, among them the shared widget parameter use case above.
    single { AppWidgetEventTracking(get(), get(), get(), get()) }
    single { FMBTrackerAppWidgetUpdater(androidContext(), get(), get(), get()) }

    // The application configuration (toolingModule exposes it unqualified), MetricsManager's
    // crash-report provider and what the start hands the other parts
    single<IApplicationConfigRepository>(named("config")) {
        // BuildConfig.VERSION_NAME, the version name of this app build, is passed as a constant.
        // The other arguments are resolved by type.
        TrinityConfigRepository(androidContext(), get(), get(), get(), get(), BuildConfig.VERSION_NAME)
    }
    // FirebaseCrashlytics.getInstance() is called once, on the first request for
    // CrashlyticsProvider.
    single { CrashlyticsProvider(FirebaseCrashlytics.getInstance(), get()) }
    single { WebServicesMetricsTask(get()) }
    single { FlightInformationAppWidgetUpdater(androidContext(), get(), get()) }
    single { FlightTrackerAppWidgetUpdater(androidContext(), get()) }
    // This line and the four after it bind an app implementation to an interface only, so they
    // resolve by that interface type alone.
    single<IFlyingBlueLogger> { FlyingBlueLoggerImpl() }
    single<IDeleteMyAccountIntents> { DeleteMyAccountIntents() }
    single<CheckinToOtherModuleNavigator> { CheckinToAppNavigator() }
    single<ICountrySelectionHelper> { CountrySelectionHelper() }
    single<IAlarmManager> { AlarmManager(androidContext()) }

    // The screens of the start cycle: links, the inbox, log-on, the notifications step of the
    // onboarding, settings
    viewModel {
        DeepLinkViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // MetricsManager is passed by name rather than resolved from the graph. The settings and
    // onboarding view models below receive it the same way.
    viewModel { InboxNotificationViewModel(get(), get(), get(), get(), get(), MetricsManager, get()) }
    viewModel { LogonViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { OnboardingContentNotificationsViewModel(get(), get(), MetricsManager) }
    viewModel { SettingsNotificationViewModel(get(), get(), MetricsManager) }
    viewModel { SettingsViewModel(get(), get(), get(), get(), get(), get(), get()) }
    // Upgrade: the booking code, connection index and upsell-only flag the screen gives
    viewModel { (bookingCode: String, connectionId: Int, isLeisure: Boolean) ->
        UpgradeViewModel(
            bookingCode, connectionId, isLeisure,
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }    // All deals and all destinations: the entry data each screen gives
    single { AllDealsEventTracking(get(), get()) }
    single { AllDealsGTMEventTracking(get()) }
    // Each of these three view models takes only its first argument from parametersOf; requesting
    // one without that value fails at creation.
    viewModel { parameters -> AllDealsViewModel(parameters.get(), get(), get(), get(), get(), get(), get(), get()) }
    single { AllDestinationEventTracking(get()) }
    single { AllDestinationsGTMEventTracking(get()) }
    viewModel { parameters -> AllDestinationViewModel(parameters.get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { AllRecommendedDestinationEventTracking(get()) }
    viewModel { parameters -> AllRecommendedDestinationViewModel(parameters.get(), get(), get(), get(), get(), get()) }
    // Deal detail, destination page, transfer guidance and profile options: the entry data each screen gives
    single { InspireEcommerceUseCase() }
    single { DealDetailGTMEventTracking(get(), get()) }
    // Destructuring reads the first parametersOf value as a nullable SelectedDealDetail. A value
    // of another type fails the cast when the view model is created.
    viewModel { (selectedDealDetail: SelectedDealDetail?) -> DealDetailViewModel(selectedDealDetail, get(), get(), get(), get(), get(), get(), get()) }
    single { DestinationEventTracking(get()) }
    single { DestinationGTMEventTracking(get(), get()) }
    // The requester must pass the destination data (nullable), the booking code (nullable) and a
    // connection index in this order. The constructor's first argument is resolved from the graph
    // before them.
    viewModel { (recommendedDestination: RecommendedDestinationData?, bookingCode: String?, connectionId: Int) ->
        DestinationViewModel(get(), recommendedDestination, bookingCode, connectionId, get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    single { TransferEventTracking(get()) }
    single { TransferGTMEventTracking(get()) }
    // The values are read by position as flightIndex, bookingCode and airport; only airport may be
    // null.
    viewModel { (flightIndex: Int, bookingCode: String, airport: SupportedAirport?) ->
        TransferViewModel(flightIndex, bookingCode, airport, get(), get(), get(), get(), get(), get(), get())
    }
    single { ProfileAccountMenuGTMEventTracking(get(), get()) }
    // The options view model takes no runtime values; all five arguments come from the graph,
    // including the tracking declared just above.
    viewModel { OptionsViewModel(get(), get(), get(), get(), get()) }
}
