/*
 * Builds the Koin module repositoryModule, which registers one singleton definition for each
 * repository, API component, preference store, cache and background task listed below. Each single
 * delegates to a private Scope extension factory, which resolves constructor arguments by type
 * with get() and reads values such as market code, session id or feature URLs from
 * IApplicationConfigRepository or IFeatureRepository once, at creation. Most definitions are built
 * lazily on first lookup, but six are marked createdAtStart and are built when Koin starts; two of
 * those start banner refresh tasks straight away. Several components are Kotlin objects that are
 * initialized inside their factory and then returned, so their setup runs when the Koin definition
 * runs. Definitions may appear in any order because Koin resolves dependencies at creation time,
 * but every get() needs a matching definition in the loaded modules, or creation of that singleton
 * fails.
 */
package com.garneren.mobile.android.cul

import com.appsflyer.AppsFlyerLib
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.common.util.provider.BundleProvider
import com.garneren.mobile.android.cul.analytics.AirshipAttributeService
import com.garneren.mobile.android.cul.analytics.AppsFlyerService
import com.garneren.mobile.android.cul.analytics.FirebaseRepository
import com.garneren.mobile.android.cul.analytics.FirebaseService
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.CheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.ICheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.internal.service.CheckinClient
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.component_unification_layer.R
import com.garneren.mobile.android.cul.afpress.AFPlayRepository
import com.garneren.mobile.android.cul.afpress.IAFPlayRepository
import com.garneren.mobile.android.cul.airportmaps.AirportMapsRepository
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.alarm.AlarmRepository
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.alarm.source.AlarmDataSource
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.bagtracking.BagTrackingRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.banner.task.ApolloPartnerPromotionalBannerRefreshTask
import com.garneren.mobile.android.cul.banner.task.BannerRefreshTask
import com.garneren.mobile.android.cul.broker.BrokerRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.calendar.AndroidCalendarRepository
import com.garneren.mobile.android.cul.calendar.IAndroidCalendarRepository
import com.garneren.mobile.android.cul.calendar.source.AndroidCalendarComponent
import com.garneren.mobile.android.cul.calendar.source.AndroidCalendarSharedPreferences
import com.garneren.mobile.android.cul.checkout.CheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.store.CheckoutInitializationStoreRepository
import com.garneren.mobile.android.cul.checkout.store.ICheckoutInitializationStoreRepository
import com.garneren.mobile.android.cul.clearance.ClearanceRepository
import com.garneren.mobile.android.cul.clearance.IClearanceRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.IPointOfSalesDataSource
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.config.task.ScheduledLoadApplicationConfigurationTask
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flightstatus.FlightStatusCache
import com.garneren.mobile.android.cul.flightstatus.FlightStatusPreferenceRepository
import com.garneren.mobile.android.cul.flightstatus.FlightStatusRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusPreferenceRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.flightstatus.source.FlightStatusSharedPreferences
import com.garneren.mobile.android.cul.flightstatus.task.ScheduledFSFavoriteTask
import com.garneren.mobile.android.cul.flyingblue.FlyingBlueRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.cul.inbox.InboxRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.inspire.InspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.ManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.nba.NextBestActionRepository
import com.garneren.mobile.android.cul.nba.source.NextBestActionComponentAPI
import com.garneren.mobile.android.cul.newcheckin.CheckinFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.garneren.mobile.android.cul.notification.NotificationRepository
import com.garneren.mobile.android.cul.notification.source.NotificationDataSource
import com.garneren.mobile.android.cul.notification.source.NotificationSharedPreferences
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.order.OrderRepository
import com.garneren.mobile.android.cul.order.source.OrderComponentAPI
import com.garneren.mobile.android.cul.partner.IPartnersRepository
import com.garneren.mobile.android.cul.partner.PartnersRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.reservation.task.ScheduledMMBRefreshTask
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.SessionRepository
import com.garneren.mobile.android.cul.session.task.ScheduledLoginTask
import com.garneren.mobile.android.cul.taskmanager.ScheduledTaskRepository
import com.garneren.mobile.android.cul.taskmanager.source.SchedulerExecutionTimeSharedPreferences
import com.garneren.mobile.android.cul.transfer.ITransferRepository
import com.garneren.mobile.android.cul.transfer.TransferRepository
import com.garneren.mobile.android.feature.referencedata.data.network.ReferenceDataInterceptor
import com.garneren.mobile.android.passengerclearance.api.PassengerClearanceComponent
import com.garneren.mobile.android.travelapi.aiassistant.AiAssistantComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.bagtracking.BagTrackingComponent
import com.garneren.mobile.android.travelapi.broker.BrokerComponent
import com.garneren.mobile.android.travelapi.broker.IBrokerApiConfigProvider
import com.garneren.mobile.android.travelapi.contact.ContactUsComponent
import com.garneren.mobile.android.travelapi.crs.CRSPreferencesHelper
import com.garneren.mobile.android.travelapi.crs.CRSRepository
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.disruptioncertificate.DisruptionCertificateComponent
import com.garneren.mobile.android.travelapi.flightstatus.FlightStatusComponent
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.CompensationComponent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.memory.SSCOEligibleCompensationMemoryCache
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.VoucherRepository
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.login.LoginComponent
import com.garneren.mobile.android.travelapi.nba.NBAComponent
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.reservation.ReservationComponent
import com.garneren.mobile.android.travelapi.transfer.TransferComponent
import com.garneren.mobile.android.walletapi.WalletApiComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Dependency for implementations of repositories
 */
val repositoryModule: Module = module {
    // All definitions land in this one module, so loading repositoryModule registers the whole set
    // at once.
    defineBeans()
}

/**
 * Provide dependency injection per implementation
 */
private fun Module.defineBeans() {
    // The listing order here does not decide creation order: a lazy single is built on its first
    // get(), and it builds whatever it depends on at that moment.
    single { createContactUsComponent(it) }
    // Eager, so CustomerComponent.initialize runs when Koin starts rather than on first use.
    single(createdAtStart = true) { createCustomerComponent(it) }
    single { createOffersComponent(it) }
    single { createContextSharedPreferences(it) }
    single { createReservationComponent(it) }
    single { createFlightStatusComponent(it) }
    // Eager: FlightStatusCache is a Kotlin object, and returning it here makes the object's own
    // initialization happen at startup instead of on first access.
    single(createdAtStart = true) { createFlightStatusCache(it) }
    single { createDisruptionCertificateComponent(it) }
    single { createBagTrackingComponent(it) }
    single { createCompensationComponent(it) }
    single { createInspireComponent(it) }
    single { createNbaComponent(it) }
    single { createNextBestActionComponentApi(it) }
    single { createFlyingBlueComponent(it) }
    single { createNotificationSharedPreferences(it) }
    single { createNotificationDataSource(it) }
    single { createFlightStatusSharedPreferences(it) }
    single { createAlarmDataSource(it) }
    single { createReservationSharedPreferences(it) }
    single { createOrderComponent(it) }
    single { createOrderComponentApi(it) }
    single { createAndroidCalendarComponent(it) }
    single { createAndroidCalendarSharedPreferences(it) }
    single { createWalletApiComponent(it) }
    single { createLoginComponent(it) }
    single { createBrokerComponent(it) }
    // Bound explicitly to the interface type so lookups of IBrokerApiConfigProvider find it; the
    // provider receives this Koin Scope itself rather than resolved values.
    single<IBrokerApiConfigProvider> { RepositoryModuleBrokerApiConfigProvider(this) }
    // Eager, so AncillaryOfferComponent.init runs at startup with the feature-flag lambdas and
    // interceptor built in its factory.
    single(createdAtStart = true) { createAncillaryOfferComponent(it) }
    single { createPassengerClearanceComponent(it) }
    single { createTransferComponent(it) }
    single { createPointOfSalesDataSource(it) }
    // Eager. FeatureRepository reads its market from this repository, so building it early means
    // it already exists when that lookup happens.
    single(createdAtStart = true) { createContextRepository(it) }
    single { createSessionRepository(it) }
    // Registered under the qualifier named "feature", which becomes part of its key together with
    // the type.
    single(named("feature")) { createFeatureRepository(it) }
    single { createManageMyBookingRepository(it) }
    single { createBagTrackingRepository(it) }
    single { createCheckinFeatureRepository(it) }
    single { createCheckinRepository(it) }
    single { createCheckinClient(it) }
    single { createFlightStatusRepository(it) }
    single { createInspireRepository(it) }
    single { createNextBestActionRepository(it) }
    single { createReservationRepository(it) }
    single { createTransferRepository(it) }
    single { createAfPlayRepository(it) }
    single { createPartnersRepository(it) }
    single { createFlyingBlueRepository(it) }
    single { createFlightStatusPreferenceRepository(it) }
    single { createNotificationRepository(it) }
    single { createAlarmRepository(it) }
    single { createAndroidCalendarRepository(it) }
    single { createBrokerRepository(it) }
    single { createAncillaryOfferRepository(it) }
    single { createInboxRepository(it) }
    single { createClearanceRepository(it) }
    single { createAirportMapsRepository(it) }
    single { createVoucherRepository(it) }
    single { createDynatraceRepository(it) }
    single { createReferenceDataInterceptor(it) }
    single { createCrsPreferencesHelper(it) }
    single { createCrsRepository(it) }
    single { createHomepagePreferencesHelper(it) }
    single { createApolloMobileComponent(it) }
    single { createApolloFeatureRepository(it) }
    // Eager, and its factory calls start(), so the banner refresh begins as soon as Koin starts.
    single(createdAtStart = true) { createBannerRefreshTask(it) }
    // Same pattern as the banner task above: it is created and started at Koin startup.
    single(createdAtStart = true) { createApolloPartnerPromotionalBannerRefreshTask(it) }
    // Not eager, so the four scheduled tasks in its factory are registered only when something
    // first resolves ScheduledTaskRepository.
    single { createScheduledTaskRepository(it) }
    single { createOrderRepository(it) }
    single { createAiAssistantComponent(it) }
    single { createCheckoutInitializationStoreRepository(it) }
    single { createCheckoutInitializationRepository(it) }
    // One in-memory cache instance shared by every consumer that resolves this type.
    single { createSscoEligibleCompensationMemoryCache(it) }
    single { createFirebaseRepository(it) }
}

/**
 * The analytics repository every event tracker takes: Firebase, AppsFlyer and Airship behind it.
 */
private fun Scope.createFirebaseRepository(it: ParametersHolder): IFirebaseRepository =
    FirebaseRepository(
        androidContext(),
        get(),
        FirebaseService(FirebaseAnalytics.getInstance(androidContext()), BundleProvider()),
        get(),
        null,
        AppsFlyerService(AppsFlyerLib.getInstance()),
        get(),
        get(),
        AirshipAttributeService(),
    )

/**
 * The context comes from androidContext(); the two other arguments are matched by parameter type
 * against definitions here or in other loaded modules.
 */
private fun Scope.createContactUsComponent(parameters: ParametersHolder) =
    ContactUsComponent(
        androidContext(),
        get(),
        get()
    )

/**
 * Context plus three dependencies, each resolved by its parameter type.
 */
private fun Scope.createTransferComponent(it: ParametersHolder) =
    TransferComponent(
        androidContext(),
        get(),
        get(),
        get()
    )

/**
 * Declared as the interface type so consumers resolve IPointOfSalesDataSource, not the concrete
 * class.
 */
private fun Scope.createPointOfSalesDataSource(it: ParametersHolder): IPointOfSalesDataSource =
    PointOfSalesDataSource(androidContext())

/**
 * The fourth argument is fixed to false here and is not taken from configuration or feature flags.
 */
private fun Scope.createInspireComponent(it: ParametersHolder) =
    InspireComponent(
        androidContext(),
        get(),
        get(),
        false,
        get(),
    )

/**
 * marketCode and accessToken are read from IApplicationConfigRepository while the singleton is
 * built; the component keeps whatever those properties returned at that moment.
 */
private fun Scope.createNbaComponent(it: ParametersHolder): NBAComponent {
    val repositoryApplicationConfig = get<IApplicationConfigRepository>()
    val repositoryFeature: IFeatureRepository = get()
    return NBAComponent(
        get(),
        get(),
        repositoryApplicationConfig.marketCode,
        environment = repositoryApplicationConfig.accessToken,
        dynatraceRepository = get(),
        nbaDelay = repositoryFeature.nbaDelayProvider
    )
}

/**
 * Wraps one dependency resolved by type.
 */
private fun Scope.createNextBestActionComponentApi(it: ParametersHolder) =
    NextBestActionComponentAPI(
        get(),
    )

/**
 * The Belritra key is read from the feature cache once, at creation. The interceptor keeps that
 * value for the life of the component.
 */
private fun Scope.createReservationComponent(it: ParametersHolder): ReservationComponent {
    // The feature repository is resolved before the constructor call so its cached key can feed
    // the interceptor argument.
    val repositoryFeature: IFeatureRepository = get()
    return ReservationComponent(
        androidContext(),
        get(),
        get(),
        get(),
        FlexEnvironmentInterceptor(repositoryFeature.cachedBelritraKey)
    )
}

/**
 * configProvider is named so this argument is bound by name, independent of its position in the
 * constructor.
 */
private fun Scope.createBagTrackingComponent(it: ParametersHolder) =
    BagTrackingComponent(
        androidContext(),
        get(),
        get(),
        configProvider = get(),
    )

/**
 * CustomerComponent is a Kotlin object: apply runs initialize on it and returns the same object,
 * so Koin holds that object as the singleton.
 */
private fun Scope.createCustomerComponent(it: ParametersHolder) =
    CustomerComponent.apply {
        // Runs once per Koin container, because the single definition is created only once.
        initialize(
            androidContext(),
            get(),
            get(),
            get(),
        )
    }

/**
 * brandName and sessionId are read from the config repository once, when the component is created.
 */
private fun Scope.createLoginComponent(it: ParametersHolder): LoginComponent {
    val repositoryApplicationConfig = get<IApplicationConfigRepository>()
    // The remaining two arguments come from get() and are matched by parameter type.
    return LoginComponent(
        androidContext(),
        repositoryApplicationConfig.brandName,
        repositoryApplicationConfig.sessionId,
        "",
        get(),
        get(),
    )
}

/**
 * The last argument is a fixed string literal, so it is the same whatever market or configuration
 * is active.
 */
private fun Scope.createFlyingBlueComponent(it: ParametersHolder) =
    FlyingBlueComponent(
        androidContext(),
        get(),
        get(),
        get(),
        get(),
        "KL"
    )

/**
 * The market code is read once, when the offers component is first resolved.
 */
private fun Scope.createOffersComponent(it: ParametersHolder) =
    OffersComponent(
        get<IApplicationConfigRepository>().marketCode,
        get(),
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createCompensationComponent(it: ParametersHolder) =
    CompensationComponent(
        get(),
        get(),
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createDisruptionCertificateComponent(it: ParametersHolder) =
    DisruptionCertificateComponent(
        get(),
        get()
    )

/**
 * Three dependencies resolved by type.
 */
private fun Scope.createBrokerComponent(it: ParametersHolder) =
    BrokerComponent(
        get(),
        get(),
        get()
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createWalletApiComponent(it: ParametersHolder) =
    WalletApiComponent(
        get(),
        get()
    )

/**
 * Needs only the Android context, passed by name.
 */
private fun Scope.createAndroidCalendarComponent(it: ParametersHolder) =
    AndroidCalendarComponent(
        context = androidContext()
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createAiAssistantComponent(it: ParametersHolder) =
    AiAssistantComponent(
        get(),
        get()
    )

/**
 * OrderComponent is a Kotlin object configured through initialize and then returned, so the
 * singleton is that object itself.
 */
private fun Scope.createOrderComponent(it: ParametersHolder): OrderComponent {
    val repositoryApplicationConfig = get<IApplicationConfigRepository>()
    val repositoryFeature: IFeatureRepository = get()
    // The interceptor is built from cachedPlusAppUrl as it stands at this moment; a later change
    // in the feature cache does not reach this interceptor.
    OrderComponent.initialize(
        get(),
        get(),
        repositoryApplicationConfig.marketCode,
        get(),
        FlexEnvironmentInterceptor(repositoryFeature.cachedPlusAppUrl),
    )
    // Returns the object itself, so code that references OrderComponent directly sees the same
    // initialized instance.
    return OrderComponent
}

/**
 * isLoggingEnabled is read once, so changing it later does not change logging for this instance.
 */
private fun Scope.createApolloMobileComponent(it: ParametersHolder): ApolloMobileComponent {
    val repositoryApplicationConfig = get<IApplicationConfigRepository>()
    return ApolloMobileComponent(
        androidContext(),
        get(),
        get(),
        get(),
        repositoryApplicationConfig.isLoggingEnabled,
    )
}

/**
 * Like OrderComponent, an object configured through init and returned as the singleton.
 */
private fun Scope.createAncillaryOfferComponent(it: ParametersHolder): AncillaryOfferComponent {
    val repositoryApplicationConfig = get<IApplicationConfigRepository>()
    val repositoryFeature: IFeatureRepository = get()
    // The local name refers to the same object, not a copy.
    val ancillaryOfferComponent = AncillaryOfferComponent
    // The two feature-flag arguments are lambdas, so they are read each time the component calls
    // them; the extra URL for the interceptor, by contrast, is read once here.
    ancillaryOfferComponent.init(
        get(),
        get(),
        repositoryApplicationConfig.marketCode,
        get(),
        {
            // Re-reads isHandbagShopHeaderEnabled on every call, so a flag changed after startup
            // still takes effect.
            isAncillaryOfferFeatureEnabled(repositoryFeature)
        },
        {
            // Re-reads isBTUHeaderEnabled on every call, for the same reason.
            isAncillaryPaymentFeatureEnabled(repositoryFeature)
        },
        FlexEnvironmentInterceptor(repositoryFeature.cachedExtraUrl),
    )
    // Returns the object that init was just called on.
    return ancillaryOfferComponent
}

/**
 * Evaluated inside the lambda above, each time the component asks.
 */
private fun isAncillaryOfferFeatureEnabled(repositoryFeature: IFeatureRepository) =
    repositoryFeature.isHandbagShopHeaderEnabled

/**
 * Evaluated inside the second lambda, each time the component asks.
 */
private fun isAncillaryPaymentFeatureEnabled(repositoryFeature: IFeatureRepository) =
    repositoryFeature.isBTUHeaderEnabled

/**
 * The preference repository is passed by name and resolved by type.
 */
private fun Scope.createAndroidCalendarSharedPreferences(it: ParametersHolder) =
    AndroidCalendarSharedPreferences(
        preferenceRepository = get()
    )

/**
 * One dependency resolved by type.
 */
private fun Scope.createOrderComponentApi(it: ParametersHolder) =
    OrderComponentAPI(
        get(),
    )

/**
 * Gets the context plus a named preference repository resolved by type.
 */
private fun Scope.createContextSharedPreferences(it: ParametersHolder) =
    ContextSharedPreferences(
        androidContext(),
        preferenceRepository = get()
    )

/**
 * Declared with an explicit return type; three dependencies resolved by type.
 */
private fun Scope.createPassengerClearanceComponent(it: ParametersHolder): PassengerClearanceComponent =
    PassengerClearanceComponent(
        get(),
        get(),
        get()
    )

/**
 * Context plus three dependencies resolved by type.
 */
private fun Scope.createFlightStatusComponent(it: ParametersHolder) =
    FlightStatusComponent(
        androidContext(),
        get(),
        get(),
        get()
    )

/**
 * legacyPackageName joins the app's package name with "_preferences", for example com.example.app
 * becomes com.example.app_preferences, which matches the file name Android uses for default
 * SharedPreferences.
 */
private fun Scope.createNotificationSharedPreferences(it: ParametersHolder) =
    NotificationSharedPreferences(
        preferenceRepository = get(),
        legacyPackageName = androidContext().packageName + "_preferences"
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createFlightStatusSharedPreferences(it: ParametersHolder) =
    FlightStatusSharedPreferences(
        get(),
        get()
    )

/**
 * Returns the object without initializing it; the eager single only makes Koin touch it at
 * startup.
 */
private fun Scope.createFlightStatusCache(it: ParametersHolder) =
    FlightStatusCache

/**
 * Takes the preference repository by name.
 */
private fun Scope.createCrsPreferencesHelper(it: ParametersHolder) =
    CRSPreferencesHelper(preferenceRepository = get())

/**
 * Takes the preference repository by name.
 */
private fun Scope.createHomepagePreferencesHelper(it: ParametersHolder) =
    HomepagePreferencesHelper(
        preferenceRepository = get()
    )

/**
 * A new cache, created once because the definition is a single.
 */
private fun Scope.createSscoEligibleCompensationMemoryCache(it: ParametersHolder) =
    SSCOEligibleCompensationMemoryCache()

/**
 * The market code is read once and fixed into the interceptor when it is created.
 */
private fun Scope.createReferenceDataInterceptor(it: ParametersHolder): ReferenceDataInterceptor {
    val repositoryApplicationConfig = get<IApplicationConfigRepository>()
    return ReferenceDataInterceptor(
        get(),
        get(),
        repositoryApplicationConfig.marketCode
    )
}

/**
 * Needs only the Android context.
 */
private fun Scope.createNotificationDataSource(it: ParametersHolder) =
    NotificationDataSource(
        context = androidContext()
    )

/**
 * Takes the preference repository by name.
 */
private fun Scope.createReservationSharedPreferences(it: ParametersHolder) =
    ReservationSharedPreferences(
        preferenceRepository = get()
    )

/**
 * Needs only the Android context.
 */
private fun Scope.createAlarmDataSource(it: ParametersHolder) =
    AlarmDataSource(
        context = androidContext()
    )

/**
 * Three dependencies resolved by type.
 */
private fun Scope.createCheckinClient(it: ParametersHolder) =
    CheckinClient(
        get(),
        get(),
        get()
    )

/**
 * The repository is created first; apply then registers the four tasks on it before Koin hands it
 * out, so no consumer sees it without its tasks.
 */
private fun Scope.createScheduledTaskRepository(it: ParametersHolder) =
    ScheduledTaskRepository(
        get()
    ).apply {
        // Each task gets its own SchedulerExecutionTimeSharedPreferences built with a distinct key
        // string, so the four tasks do not share that store.
        schedule(
            ScheduledFSFavoriteTask(
                SchedulerExecutionTimeSharedPreferences(get(), "FLIGHT_STATUS_FAVORITE"),
                get(),
            )
        )

        // Takes two dependencies resolved by type besides its execution-time store.
        schedule(
            ScheduledLoadApplicationConfigurationTask(
                SchedulerExecutionTimeSharedPreferences(get(), "REMOTE_CONFIG"),
                get(),
                get()
            )
        )

        // Takes one dependency besides its execution-time store.
        schedule(
            ScheduledLoginTask(
                SchedulerExecutionTimeSharedPreferences(get(), "LOGIN_UPDATE"),
                get()
            )
        )

        // Takes two dependencies besides its execution-time store; it is the fourth and last task
        // registered.
        schedule(
            ScheduledMMBRefreshTask(
                SchedulerExecutionTimeSharedPreferences(get(), "RESERVATION_REFRESH"),
                get(),
                get()
            )
        )
    }

/**
 * Built and started in one step, so any holder of this singleton gets a task that is already
 * running.
 */
private fun Scope.createBannerRefreshTask(it: ParametersHolder) =
    BannerRefreshTask(
        get(),
        get()
    ).apply {
        // Called once per Koin container, since the single is created only once.
        start()
    }

/**
 * Same create-then-start pattern as the banner task above.
 */
private fun Scope.createApolloPartnerPromotionalBannerRefreshTask(it: ParametersHolder) =
    ApolloPartnerPromotionalBannerRefreshTask(
        get(),
        get()
    ).apply {
        // Started when the eager definition is created at Koin startup.
        start()
    }

// Repository section
private fun Scope.createContextRepository(it: ParametersHolder): IContextRepository =
    ContextRepository(
        androidContext(),
        androidApplication(),
        get(),
        get()
    )

/**
 * Four dependencies resolved by type, exposed as the interface.
 */
private fun Scope.createSessionRepository(it: ParametersHolder): ISessionRepository =
    SessionRepository(
        get(),
        get(),
        get(),
        get()
    )

/**
 * Takes the market from the context repository at creation, so a later change of market does not
 * reach this instance.
 */
private fun Scope.createFeatureRepository(it: ParametersHolder): IFeatureRepository =
    FeatureRepository(
        get<IContextRepository>().market
    )

/**
 * Each of the ten get() calls is matched by parameter type, so reordering parameters of different
 * types needs no change here, but two parameters of the same type would both receive the one
 * singleton registered for it.
 */
private fun Scope.createManageMyBookingRepository(it: ParametersHolder): IManageMyBookingRepository =
    ManageMyBookingRepository(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createBagTrackingRepository(it: ParametersHolder): IBagTrackingRepository =
    BagTrackingRepository(
        get(),
        get()
    )

/**
 * Five dependencies resolved by type.
 */
private fun Scope.createCheckinFeatureRepository(it: ParametersHolder): ICheckinFeatureRepository =
    CheckinFeatureRepository(
        get(),
        get(),
        get(),
        get(),
        get()
    )

/**
 * Context plus one dependency.
 */
private fun Scope.createCheckinRepository(it: ParametersHolder): ICheckinRepository =
    CheckinRepository(
        androidContext(),
        get()
    )

/**
 * mainAirline is read from a string resource with the context's configuration at creation time and
 * stays fixed for this singleton.
 */
private fun Scope.createFlightStatusRepository(it: ParametersHolder): IFlightStatusRepository =
    FlightStatusRepository(
        mainAirline = androidContext().getString(R.string.flight_status_base_url),
        flightStatusComponent = get(),
        disruptionCertificateComponent = get()
    )

/**
 * Context plus one dependency.
 */
private fun Scope.createInspireRepository(it: ParametersHolder): IInspireRepository =
    InspireRepository(
        androidContext(),
        get()
    )

/**
 * Three dependencies resolved by type.
 */
private fun Scope.createNextBestActionRepository(it: ParametersHolder): INextBestActionRepository =
    NextBestActionRepository(
        get(),
        get(),
        get()
    )

/**
 * Three dependencies resolved by type.
 */
private fun Scope.createReservationRepository(it: ParametersHolder): IReservationRepository =
    ReservationRepository(
        get(),
        get(),
        get()
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createTransferRepository(it: ParametersHolder): ITransferRepository =
    TransferRepository(
        get(),
        get()
    )

/**
 * userAgent and currencyCode are read once from the config repository, so this repository keeps
 * those values for its whole life.
 */
private fun Scope.createAfPlayRepository(it: ParametersHolder): IAFPlayRepository {
    val repositoryApplicationConfig = get<IApplicationConfigRepository>()
    return AFPlayRepository(
        androidContext(),
        repositoryApplicationConfig.userAgent,
        repositoryApplicationConfig.currencyCode
    )
}

/**
 * Context plus one dependency.
 */
private fun Scope.createPartnersRepository(it: ParametersHolder): IPartnersRepository =
    PartnersRepository(
        androidContext(),
        get()
    )

/**
 * Three dependencies resolved by type.
 */
private fun Scope.createFlyingBlueRepository(it: ParametersHolder): IFlyingBlueRepository =
    FlyingBlueRepository(
        get(),
        get(),
        get()
    )

/**
 * The preferences are passed by name.
 */
private fun Scope.createFlightStatusPreferenceRepository(it: ParametersHolder): IFlightStatusPreferenceRepository =
    FlightStatusPreferenceRepository(
        flightStatusSharedPreferences = get()
    )

/**
 * Five dependencies resolved by type.
 */
private fun Scope.createNotificationRepository(it: ParametersHolder): INotificationRepository =
    NotificationRepository(
        get(),
        get(),
        get(),
        get(),
        get()
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createAlarmRepository(it: ParametersHolder): IAlarmRepository =
    AlarmRepository(
        get(),
        get()
    )

/**
 * Context plus three dependencies.
 */
private fun Scope.createAndroidCalendarRepository(it: ParametersHolder): IAndroidCalendarRepository =
    AndroidCalendarRepository(
        androidContext(),
        get(),
        get(),
        get()
    )

/**
 * Three dependencies resolved by type.
 */
private fun Scope.createBrokerRepository(it: ParametersHolder): IBrokerRepository =
    BrokerRepository(
        get(),
        get(),
        get()
    )

/**
 * The component argument is named and resolved by type.
 */
private fun Scope.createAncillaryOfferRepository(it: ParametersHolder): IAncillaryOfferRepository =
    AncillaryOfferRepository(
        component = get(),
    )

/**
 * Takes a push-notification database resolved by type and passed by name.
 */
private fun Scope.createInboxRepository(it: ParametersHolder): IInboxRepository =
    InboxRepository(
        pushNotificationDatabase = get()
    )

/**
 * One dependency resolved by type.
 */
private fun Scope.createClearanceRepository(it: ParametersHolder): IClearanceRepository =
    ClearanceRepository(
        get()
    )

/**
 * After construction, apply launches a refresh on the IO dispatcher without waiting for it, so a
 * caller that uses the repository right away can reach it while that refresh is still running.
 */
private fun Scope.createAirportMapsRepository(it: ParametersHolder): IAirportMapsRepository =
    AirportMapsRepository(
        get(),
        get(),
        get()
    ).apply {
        // Runs in the background so the definition returns at once
        CoroutineScope(Dispatchers.IO).launch {
            // Inside launch, this is the CoroutineScope, so this@apply is needed to pass the new
            // AirportMapsRepository itself.
            refreshAirportsFromRepository(this@apply)
        }
    }

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createVoucherRepository(it: ParametersHolder): IVoucherRepository =
    VoucherRepository(
        get(),
        get()
    )

/**
 * No constructor arguments; one shared instance.
 */
private fun Scope.createDynatraceRepository(it: ParametersHolder): IDynatraceRepository =
    DynatraceRepository()

/**
 * Context plus three dependencies resolved by type.
 */
private fun Scope.createCrsRepository(it: ParametersHolder): ICRSRepository =
    CRSRepository(
        androidContext(),
        get(),
        get(),
        get()
    )

/**
 * One dependency resolved by type.
 */
private fun Scope.createApolloFeatureRepository(it: ParametersHolder): IApolloFeatureRepository =
    ApolloFeatureRepository(
        get()
    )

/**
 * Two dependencies resolved by type.
 */
private fun Scope.createOrderRepository(it: ParametersHolder): IOrderRepository =
    OrderRepository(
        get(),
        get()
    )

/**
 * No arguments; as a single, one store instance is shared by everything that resolves this
 * interface.
 */
private fun Scope.createCheckoutInitializationStoreRepository(it: ParametersHolder): ICheckoutInitializationStoreRepository =
    CheckoutInitializationStoreRepository()

/**
 * Two dependencies resolved by type, exposed as the interface.
 */
private fun Scope.createCheckoutInitializationRepository(it: ParametersHolder): ICheckoutInitializationRepository =
    CheckoutInitializationRepository(
        get(),
        get()
    )
