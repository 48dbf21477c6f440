/*
 * UI state for requesting an invoice: a loaded reservation with its form field states, or the
 * exception held as the error.
 */
package com.tornetec.android.totoro.mytrips.invoice.state

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState

sealed class RequestInvoiceUiState {
    data class Success(
        val reservationDetails: Reservation,
        val invoiceFormFields: List<AppFormInputFieldState>,
    ) : RequestInvoiceUiState()
    data class Error(val error: Exception) : RequestInvoiceUiState()
}
