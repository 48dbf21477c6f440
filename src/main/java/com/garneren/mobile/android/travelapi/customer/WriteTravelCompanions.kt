package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions

/**
 * Save the [TravelCompanions] into the local cache
 * @param travelCompanions the travel companions to save
 */
internal suspend fun writeTravelCompanions(travelCompanions: TravelCompanions) {
    // The whole TravelCompanions object is saved in a single DAO call.
    CustomerComponent.databaseCustomer.customerDao().saveTravelCompanions(travelCompanions)
}
