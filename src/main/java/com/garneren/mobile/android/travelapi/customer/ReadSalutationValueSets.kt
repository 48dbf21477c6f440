package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

/**
 * Retrieve salutation value sets in the local cache
 * @return the list of salutation value sets
 */
internal suspend fun readSalutationValueSets() : List<ValueSet.SalutationValueSet> {
    // This reads the cache that writeSalutationValueSets fills, with no network refresh.
    return CustomerComponent.databaseCustomer.customerDao().loadSalutationValueSets()
}
