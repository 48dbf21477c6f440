/*
 * Stores the receiver list of country value sets through the shared customer database's DAO,
 * passing it unchanged.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

internal suspend fun List<ValueSet.CountryValueSet>.cacheCountryValueSets() {
    val db = CustomerComponent.databaseCustomer
    val customerDao = db.customerDao()

    customerDao.saveCountryValueSets(this)
}
