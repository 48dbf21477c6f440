package com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A phone number of the customer. The id is given by the database; customerId is set when the
 * personal information is saved.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = PersonalInformation::class,
        parentColumns = ["customerId"],
        childColumns = ["customerId"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class PhoneNumber(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var customerId: String? = null,
    val internationalNumber: String? = null,
    val number: String? = null,
    val countryName: String? = null,
    val countryCode: String? = null,
    val type: String? = null,
    val usage: String? = null,
    val updatePhoneNumberLink: String? = null,
    val deletePhoneNumberLink: String? = null,
)
