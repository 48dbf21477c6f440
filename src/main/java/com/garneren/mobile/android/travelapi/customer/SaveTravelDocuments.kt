/*
 * Writes a travel documents object through the customer database DAO, suspending until that call
 * returns.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments

suspend fun saveTravelDocuments(documents: TravelDocuments) {
    val customerDao = CustomerComponent.databaseCustomer.customerDao()
    customerDao.saveTravelDocuments(documents)
}
