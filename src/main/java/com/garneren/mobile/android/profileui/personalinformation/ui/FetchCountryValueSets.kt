package com.garneren.mobile.android.profileui.personalinformation.ui

import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

/**
 * Fetches a list of country values using the CustomerComponent instance.
 *
 * @return A list of country values (`ValueSet` instances).
 */
internal suspend fun fetchCountryValueSets(): List<ValueSet> {
    // Same as the URL variant but without a URL; failures reach the caller.
    return CustomerComponent.getCountryValueSets().orEmpty()
}
