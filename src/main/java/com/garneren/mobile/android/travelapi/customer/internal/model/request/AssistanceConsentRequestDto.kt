/*
 * One consent in a request: a flag and its type, both nullable but with no default, so each must
 * be passed.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class AssistanceConsentRequestDto(
    @SerializedName("consentGiven") val consentGiven: Boolean?,
    @SerializedName("consentType") val consentType: ConsentTypeRequestDto?,
)
