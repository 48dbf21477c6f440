package com.tornetec.android.totoro.flightstatus.di

import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusEventTracking
import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusGTMEventTracking
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel
import com.tornetec.android.totoro.stopovers.viewmodel.FlightStatusStopoversViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Flight status: the search (given its default airline as parameter), the detail and the stopover
 * pick (given whether it picks the origin), and their tracking.
 */
val flightStatusModule: Module = module {
    single { FlightStatusEventTracking(get()) }
    single { FlightStatusGTMEventTracking(get()) }
    viewModel { parameters ->
        FlightStatusViewModel(parameters.get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { FlightStatusDetailViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { parameters -> FlightStatusStopoversViewModel(parameters.get(), get(), get(), get()) }
}
