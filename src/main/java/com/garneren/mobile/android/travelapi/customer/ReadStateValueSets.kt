package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

/**
 * Retrieve state value sets in the local cache
 * @param countryCode the country code to use for searching state value sets
 * @return the list of state value sets
 */
suspend fun readStateValueSets(countryCode: String) : List<ValueSet.StateValueSet> {
    // This pairs with writeStateValueSets, which saves each list together with its countryCode.
    return CustomerComponent.databaseCustomer.customerDao().loadStateValueSets(countryCode)
}
