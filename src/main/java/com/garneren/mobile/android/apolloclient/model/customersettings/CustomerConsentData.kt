/*
 * One consent of a customer: its code, texts and whether it was given.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class CustomerConsentData(
    val id: String,
    val code: String,
    val name: String?,
    val description: String?,
    val consentGiven: Boolean
)
