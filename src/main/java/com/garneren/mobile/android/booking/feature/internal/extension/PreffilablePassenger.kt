/*
 * Declares a passenger that is read through nullable properties and through key-based lookups
 * returning a string, date or boolean, or null.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.travelapi.order.model.response.PersonalDetails
import java.time.LocalDate

interface PreffilablePassenger {
    val identifier: String?
    val type: String?
    val personalDetails: PersonalDetails?

    fun getStringValue(key: String): String?
    fun getDateValue(key: String): LocalDate?
    fun getBooleanValue(key: String): Boolean?
}
