/*
 * Parcelable set of a person's name, title, birth date, frequent-flyer number, programme and tier,
 * ticket and contract names, and the jsme and corporate account numbers. Every field is a nullable
 * String, dateOfBirth included, so no date parsing happens here.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PersonalDetails(
    val firstName: String? = null,
    val lastName: String? = null,
    val frequentFlyerNumber: String? = null,
    val label: String? = null,
    val title: String? = null,
    val frequentFlyerProgram: String? = null,
    val ticketName: String? = null,
    val contractName: String? = null,
    val dateOfBirth: String? = null,
    val frequentFlyerTierLevel: String? = null,
    val jsmeNumber: String? = null,
    val corporateAccountNumber: String? = null,
) : Parcelable
