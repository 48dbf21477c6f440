/*
 * Pairs a travel document with a supplementary document; either may be null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation

data class ApiDocumentChoiceRequest(
    val travelDocument: SupplementaryDocumentRequest?,
    val supplementaryDocument: SupplementaryDocumentRequest?,
)
