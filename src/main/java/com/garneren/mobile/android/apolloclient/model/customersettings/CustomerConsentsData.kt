package com.garneren.mobile.android.apolloclient.model.customersettings

/**
 * The consents a customer gave or refused; null when the answer holds none.
 */
data class CustomerConsentsData(
    val consents: List<CustomerConsentData>? = null
)
