package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

/**
 * Save the list of salutation value sets into local cache
 * @param list the list of salutation value sets to save
 */
internal suspend fun writeSalutationValueSets(list: List<ValueSet.SalutationValueSet>) {
    // An empty list is passed to the DAO unchanged, with no check here.
    CustomerComponent.databaseCustomer.customerDao().saveSalutationValueSets(list)
}
