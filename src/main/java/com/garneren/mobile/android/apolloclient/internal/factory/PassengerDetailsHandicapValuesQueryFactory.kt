package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.PassengerDetailsHandicapValuesQuery
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerSettingsData

/**
 * Factory method to map the [PassengerDetailsHandicapValuesQuery.Data] model into a [CustomerSettingsData]
 */
internal fun PassengerDetailsHandicapValuesQuery.Data?.toCustomerSettingsData() =
    CustomerSettingsData(
        asrRequestForm = this?.order?.asrRequestForm?.accessibilityRequestForm?.toAsrRequestForm()
    )
