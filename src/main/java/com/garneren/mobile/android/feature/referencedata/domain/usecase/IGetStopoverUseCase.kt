package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

// TODO add documentation and check naming
interface IGetStopoverUseCase {

    suspend fun getStopovers(code: String): List<Stopover>

    /**
     * Overrides inherit these "LEISURE" defaults. Kotlin does not let an override redeclare them.
     */
    suspend fun getStopover(code: String, flightIndex: String = "LEISURE"): Stopover

    suspend fun getOriginStopover(code: String, flightIndex: String = "LEISURE"): Stopover?

    /**
     * Null when no destination of that code is found for the flight index.
     */
    suspend fun getDestinationStopover(code: String, flightIndex: String = "LEISURE"): Stopover?

    suspend fun getStopoverName(code: String, flightIndex: String = "LEISURE"): String?

    suspend fun getStopoverByCode(code: String): Stopover?
}
