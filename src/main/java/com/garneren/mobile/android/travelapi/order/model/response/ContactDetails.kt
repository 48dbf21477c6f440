/*
 * Carries a contact's email address, a label, two phone numbers each split into country, number
 * and calling code, and two email-use flags, all nullable and parcelable.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactDetails(
    val emailAddress: String? = null,
    val emailCommercialUse: Boolean? = null,
    val label: String? = null,
    val phoneNumberFirstCountry: String? = null,
    val phoneNumberFirst: String? = null,
    val phoneNumberFirstCallingCode: String? = null,
    val phoneNumberSecondCountry: String? = null,
    val phoneNumberSecond: String? = null,
    val phoneNumberSecondCallingCode: String? = null,
    val emailServiceUse: Boolean? = null
) : Parcelable
