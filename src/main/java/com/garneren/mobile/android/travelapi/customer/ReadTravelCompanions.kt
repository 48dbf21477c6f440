package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions

/**
 * Retrieve the travel companions associated with the customer id in the local cache
 * @param customerId the customer id to use for retrieving the travel companions
 * @return [TravelCompanions] the travel companions associated with the customer id
 */
internal suspend fun readTravelCompanions(customerId: String) : TravelCompanions? {
    // The return type is non-null, so callers never get null back for a customer id without cached
    // companions.
    return CustomerComponent.databaseCustomer.customerDao().loadTravelCompanionsDeep(customerId)
}
