/*
 * Declares the Koin module that wires the booking flow feature: store repositories, feature
 * components, the feature repositories built on them, and the suggested-search Room database with
 * its DAO and component. Every definition is a `single`, so Koin creates each object once, on
 * first request, and hands the same instance to all consumers. Each `get()` is resolved by the
 * declared parameter type. The feature repositories therefore receive the component and store
 * registered above them. Several inputs, such as the travel API config and the offers component,
 * have no definition here, so the modules that provide them must be loaded alongside this one.
 */
package com.garneren.mobile.android.booking.feature.di

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IPassengerDetailsFeatureRepository
import com.garneren.mobile.android.booking.feature.PassengerDetailsFeatureRepository
import com.garneren.mobile.android.booking.feature.constants.BOOKING_DATABASE_NAME
import com.garneren.mobile.android.booking.feature.internal.BookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.IBookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.IPassengerDetailsFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.PassengerDetailsFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.internal.store.IBookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.internal.store.IPassengerDetailsStoreRepository
import com.garneren.mobile.android.booking.feature.internal.store.PassengerDetailsStoreRepository
import com.garneren.mobile.android.booking.feature.suggestedsearch.ISuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.SuggestedSearchDatabase
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.migration.migration1To2
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.migration.migration2To3
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.migration.migration3To4
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val bookingFlowModule = module {

    // Registered under its interface, so consumers must ask for the interface type, not the
    // concrete class.
    single<IBookingFlowFeatureStoreRepository> {
        BookingFlowFeatureStoreRepository()
    }

    single<IBookingFlowFeatureComponent> {
        BookingFlowFeatureComponent(
            travelApiConfig = get(),
            travelApiAuthProvider = get(),
            offersComponent = get(),
            ancillaryOfferRepository = get(),
            flyingBlueComponent = get(),
            inspireComponent = get(),
            getStopoverUseCase = get(),
            getLocationsUseCase = get(named("allLocations")),
            getPassengerTypesUseCase = get(),
            getCommercialCabinUseCase = get(),
            orderComponent = get(),
            sessionRepository = get(),
            dynatraceRepository = get(),
            apolloFeatureRepository = get(),
            appDateFormatter = get(),
            dispatcher = get()
        )
    }

    single<IBookingFlowFeatureRepository> {
        BookingFlowFeatureRepository(
            component = get(),
            bookingFlowStore = get(),
            getStopoverUseCase = get()
        )
    }

    single<IPassengerDetailsFeatureComponent> {
        PassengerDetailsFeatureComponent()
    }

    single<IPassengerDetailsStoreRepository> {
        PassengerDetailsStoreRepository()
    }

    single<IPassengerDetailsFeatureRepository> {
        PassengerDetailsFeatureRepository(
            component = get(),
            passengerDetailsStore = get()
        )
    }

    single {
        // The migrations form the upgrade chain from version 1 to 4. A missing step, such as 2 to
        // 3, would break upgrades from older versions. If Room finds no path,
        // fallbackToDestructiveMigration drops and recreates the tables, which wipes the stored
        // suggested searches. The Context has to come from another module.
        Room.databaseBuilder(get<Context>(),SuggestedSearchDatabase::class.java,BOOKING_DATABASE_NAME)
            .addMigrations(migration1To2)
            .addMigrations(migration2To3)
            .addMigrations(migration3To4)
            .fallbackToDestructiveMigration()
            .build()
    }

    single {
        // Exposes the DAO as its own singleton, taken from the one database instance, so it can be
        // injected by type.
        get<SuggestedSearchDatabase>().suggestedSearchDao
    }

    single<ISuggestedSearchComponent> {
        SuggestedSearchComponent(
            suggestedSearchDao = get(),
            inspireComponent = get(),
            bookingFlowRepository = get(),
            getStopoverUseCase = get()
        )
    }
}

/**
 * Returns the same module instance every time it is called.
 */
fun getBookingFlowFeatureModule(): Module = bookingFlowModule
