package com.garneren.mobile.android.profileui.personalinformation.ui

import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

/**
 * Fetches a list of country values from the specified URL using the CustomerComponent instance.
 *
 * @param url The URL to fetch the country values from.
 * @return A list of country values (`ValueSet` instances).
 */
internal suspend fun fetchCountryValueSet(url: String): List<ValueSet> {
    // Uses the shared CustomerComponent instance; failures are not caught here and reach the
    // suspending caller.
    return CustomerComponent.getCountryValueSet(url).orEmpty()
}
