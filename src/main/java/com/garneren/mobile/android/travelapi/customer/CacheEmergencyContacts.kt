/*
 * Saves the receiver emergency contacts object through the shared customer database's DAO; being
 * suspend, it must run inside a coroutine.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts

internal suspend fun EmergencyContacts.cacheEmergencyContacts() {
    val db = CustomerComponent.databaseCustomer
    val customerDao = db.customerDao()

    customerDao.saveEmergencyContacts(this)
}
