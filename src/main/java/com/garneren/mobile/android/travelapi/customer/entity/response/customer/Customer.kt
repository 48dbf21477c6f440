/*
 * Defines the customer record that Room stores as one table row keyed by customerId. Scalar fields
 * become columns, and each @Embedded object is flattened into extra columns of that same row
 * rather than a separate table. Fields marked @Ignore (phones, postal addresses, account,
 * membership, restrictions and companies) are not stored in the table, so a customer loaded from
 * the database carries their default empty lists or nulls.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.customer

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.customer.entity.response.common.CustomerTriple
import com.garneren.mobile.android.travelapi.customer.entity.response.customer.account.CustomerAccount
import com.garneren.mobile.android.travelapi.customer.entity.response.customer.communication.Phone
import com.garneren.mobile.android.travelapi.customer.entity.response.customer.communication.PostalAddress
import com.garneren.mobile.android.travelapi.customer.entity.response.customer.company.Company
import com.garneren.mobile.android.travelapi.customer.entity.response.customer.links.CustomerLinks
import com.garneren.mobile.android.travelapi.customer.entity.response.customer.membership.Membership
import com.garneren.mobile.android.travelapi.customer.entity.response.customer.restrictions.Restriction

/**
 * Both PostalAddress embeds take a column prefix because the same class is embedded twice and
 * their columns would otherwise share names. emailAddressStatus and customerLinks are embedded
 * without a prefix, so their column names must not clash with each other or with the scalar
 * fields. Every constructor parameter has a default, which lets Kotlin generate a no-argument
 * constructor. The refresh-date fields stay 0 until set.
 */
@Entity
data class Customer(
    @PrimaryKey var customerId: String = "",
    var titleCode: String? = null,
    var titleName: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var dateOfBirth: String? = null,
    var emailAddress: String? = null,
    var profileFilledPercentage: Int = 0,
    var addPhoneLink: String? = null,
    var addAddressLink: String? = null,
    @Embedded var emailAddressStatus: CustomerTriple? = null,
    @Ignore var phones: List<Phone> = emptyList(),
    @Ignore var postalAddresses: List<PostalAddress> = emptyList(),
    @Ignore var account: CustomerAccount? = null,
    @Ignore var membership: Membership? = null,
    @Embedded(prefix = "DESTINATION_POSTAL_ADDRESS_") var destinationAddress: PostalAddress? = null,
    @Embedded(prefix = "RESIDENCE_POSTAL_ADDRESS_") var residenceAddress: PostalAddress? = null,
    @Ignore var restrictionList: List<Restriction> = emptyList(),
    @Ignore var companyList: List<Company> = emptyList(),
    @Embedded var customerLinks: CustomerLinks? = null,
    var refreshDate: Long = 0,
    var globalRefreshDate: Long = 0,
    var emailRefreshDate: Long = 0,
    var phoneRefreshDate: Long = 0,
    var addressesRefreshDate: Long = 0,
    var corporateRefreshDate: Long = 0,
    var membershipFbRefreshDate: Long = 0,
    var membershipBluebizRefreshDate: Long = 0,
    var membershipSaphirRefreshDate: Long = 0,
    var preferencesRefreshDate: Long = 0,
    var travelDocumentsRefreshDate: Long = 0,
    var companionsRefreshDate: Long = 0,
    var passengerInfoRefreshDate: Long = 0
)
