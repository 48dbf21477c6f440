/*
 * Reads one customer's travel documents through the customer database DAO and returns its nullable
 * result unchanged.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments

suspend fun loadTravelDocuments(customerId: String): TravelDocuments? {
    val customerDao = CustomerComponent.databaseCustomer.customerDao()
    return customerDao.loadTravelDocumentsDeep(customerId)
}
