package com.garneren.mobile.android.apolloclient.model.customersettings

/**
 * The accessibility request form of a customer or an order; null when the answer holds none.
 */
data class CustomerSettingsData(
    val asrRequestForm: AsrRequestForm? = null
)
