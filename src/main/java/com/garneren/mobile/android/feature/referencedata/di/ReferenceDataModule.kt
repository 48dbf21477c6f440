/*
 * Sets up the reference-data feature in Koin. A Room database exposes its DAO, and a Retrofit
 * offers API is built on the travel API client; both feed one shared ReferenceDataRepository.
 * Repositories and helpers are singletons, while the lookup use cases are factories, so each
 * injection gets a new instance. The update use case is created eagerly when Koin starts, which
 * also resolves the repository and everything it needs at that moment. Two origins-destinations
 * implementations share one interface and are told apart only by name qualifiers.
 */
package com.garneren.mobile.android.feature.referencedata.di

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.common.util.helper.CurrentDateTimeUtil
import com.garneren.mobile.android.feature.referencedata.data.db.ReferenceDataDatabase
import com.garneren.mobile.android.feature.referencedata.data.network.IReferenceDataOffersApi
import com.garneren.mobile.android.feature.referencedata.data.network.ReferenceDataInterceptor
import com.garneren.mobile.android.feature.referencedata.data.repository.CommercialCabinsRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.CountryRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.PassengerTypesRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.ReferenceDataRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.StopoverRepository
import com.garneren.mobile.android.feature.referencedata.data.util.ReferenceDataAssetsUtil
import com.garneren.mobile.android.feature.referencedata.domain.repository.ICommercialCabinRepository
import com.garneren.mobile.android.feature.referencedata.domain.repository.ICountryRepository
import com.garneren.mobile.android.feature.referencedata.domain.repository.IPassengerTypesRepository
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository
import com.garneren.mobile.android.feature.referencedata.domain.usecase.GetAirportsWithSuggestedSearchesUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.GetCitiesAndAirportsUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.GetCommercialCabinUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.GetCountriesUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.GetOriginsDestinationsUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.GetPassengerTypeUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.GetStopoverUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetAirportsWithSuggestedSearchesUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetCommercialCabinUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetCountriesUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetOriginsDestinationsUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetPassengerTypesUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.UpdateReferenceDataUseCase
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Definitions are resolved lazily by type, except where createdAtStart is set, so the order of
 * declarations here does not matter.
 */
val referenceDataModule = module {
    // The database is built once, and only its DAO is registered. Other code injects the DAO and
    // never the database itself.
    single { provideReferenceDataDatabase(androidContext()).referenceDataDao() }
    // The config provider and ReferenceDataInterceptor are resolved from the graph, so both must
    // be registered in some loaded module or this singleton fails on first resolution.
    single<IReferenceDataOffersApi> {
        provideReferenceDataOffersApi(
            referenceDataTravelApiConfigProvider = get(),
            interceptor = get()
        )
    }
    // With createdAtStart, Koin builds this when it starts and resolves the repository, DAO, API,
    // date util and assets util at that point. A missing definition therefore fails at startup
    // rather than at first use.
    single<IUpdateReferenceDataUseCase>(createdAtStart = true) {
        provideUpdateReferenceDataUseCase(
            referenceDataRepository = get()
        )
    }
    // As a singleton, every consumer of IReferenceDataRepository shares this one instance and any
    // state it holds.
    single<IReferenceDataRepository> {
        ReferenceDataRepository(
            referenceDataDao = get(),
            referenceDataOffersApi = get(),
            currentDateTimeUtil = get(),
            travelApiConfig = get(),
            referenceDataAssetsUtil = get(),
            dispatcherProvider = get(),
        )
    }
    // Each of these repositories is a shared singleton that takes a single dependency resolved by
    // type.
    single<IPassengerTypesRepository> { PassengerTypesRepository(get()) }
    single<ICountryRepository> { CountryRepository(get()) }
    single<IStopoverRepository> { StopoverRepository(get()) }
    single<ICommercialCabinRepository> { CommercialCabinsRepository(get()) }
    // Factories create a new use case on every injection, so no state carries over between
    // callers.
    factory<IGetPassengerTypesUseCase> { GetPassengerTypeUseCase(get()) }
    factory<IGetStopoverUseCase> { GetStopoverUseCase(get()) }
    factory<IGetCountriesUseCase> { GetCountriesUseCase(get()) }
    factory<IGetCommercialCabinUseCase> { GetCommercialCabinUseCase(get()) }
    factory<IGetAirportsWithSuggestedSearchesUseCase> {
        GetAirportsWithSuggestedSearchesUseCase(get())
    }
    // Both definitions bind the same interface, so an unqualified request finds neither of them. A
    // caller must ask with the matching "allLocations" or "citiesAndAirports" qualifier.
    factory<IGetOriginsDestinationsUseCase>(named("allLocations")) { GetOriginsDestinationsUseCase(get()) }
    factory<IGetOriginsDestinationsUseCase>(named("citiesAndAirports")) { GetCitiesAndAirportsUseCase(get()) }
    // The repository above gets this shared instance through its currentDateTimeUtil parameter.
    single<CurrentDateTimeUtil> { CurrentDateTimeUtil() }
    single<ReferenceDataAssetsUtil> { ReferenceDataAssetsUtil(get()) }
}

/**
 * Provide an instance of [ReferenceDataDatabase].
 */
private fun provideReferenceDataDatabase(androidContext: Context): ReferenceDataDatabase =
    Room.databaseBuilder(
        context = androidContext,
        klass = ReferenceDataDatabase::class.java,
        name = "ReferenceDataDatabase",
    )
        .fallbackToDestructiveMigration(dropAllTables = true)
        .build()

/**
 * Provide the [IReferenceDataOffersApi] instance for Retrofit.
 */
private fun provideReferenceDataOffersApi(
    referenceDataTravelApiConfigProvider: ITravelApiConfigProvider,
    interceptor: ReferenceDataInterceptor,
): IReferenceDataOffersApi {
    // The anonymous subclass gives access to TravelApiClient's createClientBuilder and
    // createRetrofitBuilder helpers.
    val apiClient = object : TravelApiClient(referenceDataTravelApiConfigProvider) {
        // Property initializers run in declaration order. This client must be built before the
        // retrofit line below reads it.
        private val okHttpClient = createClientBuilder(
            interceptors = listOf(interceptor)
        ).build()

        // Gson is the only converter added, so the API's request and response bodies are
        // serialized as JSON.
        val retrofit: Retrofit =
            createRetrofitBuilder(okHttpClient, GsonConverterFactory.create()).build()
    }

    // Because apiClient is a local, its anonymous type is kept, which is what makes the added
    // retrofit property reachable here.
    return apiClient.retrofit.create(IReferenceDataOffersApi::class.java)
}

/**
 * Provide an instance of [UpdateReferenceDataUseCase].
 */
private fun provideUpdateReferenceDataUseCase(referenceDataRepository: IReferenceDataRepository) =
    UpdateReferenceDataUseCase(
        referenceDataRepository = referenceDataRepository,
    )
