/*
 * Room entity that stores one travel document per row and links it through customerId to the
 * TravelDocuments row of its customer. Names, dates and codes are nullable text columns, and the
 * update, delete and value set links are kept as link strings in the same row.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A travel document (passport, identity card...) of the customer, with its update and delete links
 * and the value sets it is filled from.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = TravelDocuments::class,
        parentColumns = ["customerId"],
        childColumns = ["customerId"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * The key is the document id alone. The CASCADE foreign key removes a customer's documents when
 * the parent row is deleted, and in SQLite that includes a parent replaced through a REPLACE
 * conflict. The flag is stored in the column sourceOfDataCodeType rather than under its property
 * name.
 */
data class TravelDocument(
    @PrimaryKey val id: String = "",
    val customerId: String = "",
    val countryOfIssueCode: String? = null,
    val countryOfIssueName: String? = null,
    val dateOfBirth: String? = null,
    val expiryDate: String? = null,
    val issueDate: String? = null,
    val genderCode: String? = null,
    val givenNames: String? = null,
    val nationalityCode: String? = null,
    val nationalityName: String? = null,
    val number: String? = null,
    @ColumnInfo(name = "sourceOfDataCodeType") val isSourceOfDataCodeType: Boolean = false,
    val surname: String? = null,
    val typeName: String? = null,
    val typeCode: String? = null,
    val deleteLink: String? = null,
    val updateLink: String? = null,
    val getDocTypeLink: String? = null,
    val getCountryLink: String? = null,
    val getGenderLink: String? = null,
)
