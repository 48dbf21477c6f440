package com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Personal information of a customer, cached per customer id. The phone numbers are stored in
 * their own table and set on the loaded object.
 */
@Entity
data class PersonalInformation(
    @PrimaryKey var customerId: String = "",
    var titleCode: String? = null,
    var titleName: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var dateOfBirth: String? = null,
    var fbIdentifier: String? = null,
    var personalEmailAccount: String? = null,
    var businessEmailAccount: String? = null,
    var refreshDate: Long = 0L,
    @Embedded(prefix = "PRIVATE_ADDRESS_") var privateAddress: PostalAddress? = null,
    @Embedded(prefix = "BUSINESS_ADDRESS_") var businessAddress: PostalAddress? = null,
    @Embedded(prefix = "LINKS_") var links: PersonalInformationLinks? = null,
    @Ignore var phoneNumbers: List<PhoneNumber> = emptyList(),
)
