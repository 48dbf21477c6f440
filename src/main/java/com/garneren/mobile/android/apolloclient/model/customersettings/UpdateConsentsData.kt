/*
 * Wraps a consent list that defaults to null when the constructor omits it.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class UpdateConsentsData(
    val consents: List<CustomerConsentData>? = null
)
