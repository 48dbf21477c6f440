/*
 * Reads the cached gender value sets from the shared customer database through the customer DAO
 * and returns them.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

internal suspend fun loadGenderValueSets(): List<ValueSet.GenderValueSet> {
    val db = CustomerComponent.databaseCustomer
    val customerDao = db.customerDao()

    return customerDao.loadGenderValueSets()
}
