package com.tornetec.android.totoro.util.usecase.model

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import java.time.LocalDate

/**
 * Raw inputs needed to build the ECOMMERCE analytics payload for Inspire offers.
 */
data class InspireEcommerceParams(
    val originCode: String,
    val destinationCode: String,
    val departureDate: LocalDate?,
    val returnDate: LocalDate?,
    val cabinClassCode: String?,
    val searchType: SearchType,
    val numberOfPax: Int = 1,
    val entryPoint: EntryPoint,
    val searchId: String,
)
