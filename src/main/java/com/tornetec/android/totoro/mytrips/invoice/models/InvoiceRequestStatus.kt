/*
 * Two-outcome result of an invoice request, carrying no data in either case.
 */
package com.tornetec.android.totoro.mytrips.invoice.models

sealed interface InvoiceRequestStatus {
    data object Success : InvoiceRequestStatus
    data object Error : InvoiceRequestStatus
}
