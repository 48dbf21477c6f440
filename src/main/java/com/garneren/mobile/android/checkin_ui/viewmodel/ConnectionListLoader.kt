/*
 * Looks up the reservation for the view model's booking code and maps it to UMNR connection
 * models.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.cul.umnr.getConnectionModels
import com.garneren.mobile.android.cul.umnr.model.UmnrConnectionModel

internal class ConnectionListLoader(
    private val viewModel: CheckinViewModel
) {
    suspend operator fun invoke(): List<UmnrConnectionModel> {
        val reservation = viewModel.getFeatureRepository().getReservation(viewModel.bookingCode)

        // If no reservation is found, this returns an empty list rather than null.
        return reservation?.getConnectionModels() ?: emptyList()
    }
}
