/*
 * Loads cached emergency contacts for the given customer id through the customer DAO and returns
 * its nullable result unchanged, so callers must handle null.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts

internal suspend fun loadEmergencyContacts(customerId: String): EmergencyContacts? {
    val db = CustomerComponent.databaseCustomer
    val customerDao = db.customerDao()

    return customerDao.loadEmergencyContactsDeep(customerId)
}
