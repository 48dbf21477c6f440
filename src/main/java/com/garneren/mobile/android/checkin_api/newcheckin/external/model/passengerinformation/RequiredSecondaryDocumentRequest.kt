/*
 * Holds document choices that apply to one country code, plus a nullable mandatory flag.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation

data class RequiredSecondaryDocumentRequest(
    val apiDocumentChoices: List<ApiDocumentChoiceRequest>?,
    val applicableForCountry: String?,
    val mandatory: Boolean?,
)
