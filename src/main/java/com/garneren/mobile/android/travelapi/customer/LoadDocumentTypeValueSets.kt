/*
 * Reads the cached document type value sets from the shared customer database through the customer
 * DAO and returns them.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

internal suspend fun loadDocumentTypeValueSets(): List<ValueSet.DocumentTypeValueSet> {
    val db = CustomerComponent.databaseCustomer
    val customerDao = db.customerDao()

    return customerDao.loadDocumentTypeValueSets()
}
