/*
 * Callback for a flight status click, receiving the card data and an optional intent.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Intent
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData

interface OnFlightStatusClick {
    fun onStatusClick(flightInfo : FlightInformationCardData, intent : Intent?)
}
