package com.tornetec.android.totoro.flightstatus.analytics.usecase

/**
 * Declares an empty class with no constructor parameters, properties or methods.
 */
class FlightStatusEventParamUseCase
