/*
 * Reads the cached country value sets back from the shared customer database through the DAO's
 * deep load call.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

internal suspend fun loadCountryValueSets(): List<ValueSet.CountryValueSet> {
    val db = CustomerComponent.databaseCustomer
    val customerDao = db.customerDao()

    return customerDao.loadCountryValueSetsDeep()
}
