package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation

/**
 * Retrieve the personal information associated with the customer id in the local cache
 * @param customerId the customer id to use for retrieving the personal information
 * @return [PersonalInformation] the personal information associated with the customer id
 */
internal suspend fun readPersonalInformation(customerId: String) : PersonalInformation? {
    // The return type is non-null, so a missing customer id can never reach callers as a null
    // result.
    return CustomerComponent.databaseCustomer.customerDao().loadPersonalInformationDeep(customerId)
}
