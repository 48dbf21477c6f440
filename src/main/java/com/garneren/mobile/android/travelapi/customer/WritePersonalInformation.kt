package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation

/**
 * Save the [PersonalInformation] on the local cache
 * @param personalInformation the personal information to save
 */
internal suspend fun writePersonalInformation(personalInformation: PersonalInformation) {
    // The object is handed to the DAO as is, with no validation here.
    CustomerComponent.databaseCustomer.customerDao().savePersonalInformation(personalInformation)
}
