package com.tornetec.android.totoro.di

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
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.login.LoginComponent
import com.garneren.mobile.android.ui.base.util.provider.IThemeProvider
import com.tornetec.android.totoro.provider.TravelConfigProvider
import com.tornetec.android.totoro.util.ApplicationBuildConfigFieldsProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's own definitions, first of the modules TotoroApplication starts Koin with: the shared
 * helpers every part injects (preferences, strings, assets, dispatchers, dates, connectivity, data
 * store) and what the app hands to the API components (their configuration and authorization, the
 * build fields, the bag-tracking milestones, the city pictures of the themed headers). The
 * repositories come from cul's repositoryModule and databaseModule, the application configuration
 * and feature flags from toolingModule.
 *
 * Definitions whose classes are not in the build yet, to be added here when they come in:
 * IApplicationConfigRepository named "config" (provider.TrinityConfigRepository),
 * IBrokerApiConfigProvider (BrokerApiConfigProviderImpl), IFlyingBlueLogger (FlyingBlueLoggerImpl),
 * IDeleteMyAccountIntents, IAncillariesActionCallback, CheckinToAppNavigator, MetricsManager's
 * providers and the view models of the totoro screens. IOptimizelyRepository (OptimizelyRepository,
 * in the build) waits for the "config" definition above and IOptimizelyEventRepository.
 */
val appModule: Module = module {
    single<IPreferenceRepository> { PreferenceRepository(androidApplication()) }
    single<IDataStoreRepository> { DataStoreRepository(androidApplication()) }
    single { StringProvider(androidContext()) }
    single { AssetProvider(androidApplication()) }
    single<DispatcherProvider> { DefaultDispatcherProvider() }
    single { AppDateFormatter(get()) }
    // The connectivity banner follows its remote flag, read each time the repository asks.
    single<IConnectivityRepository> {
        val featureRepository: IFeatureRepository = get()
        ConnectivityRepository(androidContext()) { featureRepository.isConnectivityAlertEnabled }
    }

    single<ITravelApiConfigProvider> { TravelConfigProvider(get(), get()) }
    single<ITravelApiAuthorizationProvider> { get<LoginComponent>().authorizationProvider }
    factory<BuildConfigFieldsProvider> { ApplicationBuildConfigFieldsProvider() }
    // The bag-tracking milestones the app follows
    single<IBagConfigProvider> { BagConfigProviderImpl() }
    // City pictures of the themed headers, from the inspire repository
    single<IThemeProvider> { CityThemeProvider(this) }
}
