package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

/**
 * Save the list of state value sets into local cache
 * @param list the list of state value sets to save
 * @param countryCode the list of state value sets country code to save
 */
suspend fun writeStateValueSets(list: List<ValueSet.StateValueSet>, countryCode: String) {
    // This is public, unlike the internal helpers. readStateValueSets must be given the same
    // countryCode.
    CustomerComponent.databaseCustomer.customerDao().saveStateValueSets(list, countryCode)
}
