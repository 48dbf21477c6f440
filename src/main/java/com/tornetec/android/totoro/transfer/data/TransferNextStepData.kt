/*
 * Holds the information for a transfer's next steps, such as walking time, gates, boarding time
 * and the security and passport texts. Only isTransferAirportMapsEnable has no default and must
 * always be supplied.
 */
package com.tornetec.android.totoro.transfer.data

import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport

data class TransferNextStepData(
    val walkingTime: Long? = null,
    val airport: SupportedAirport? = null,
    val arrivalGateNumber: String? = null,
    val departureGateNumber: String? = null,
    val plannedBoardingTime: String? = null,
    val securityInfoTitle: String? = null,
    val securityInfoText: String? = null,
    val passportTitle: String? = null,
    val passportText: String? = null,
    val isTransferAirportMapsEnable: Boolean
)
