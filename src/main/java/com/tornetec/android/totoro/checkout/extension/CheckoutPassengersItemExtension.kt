/*
 * Builds a passenger's display name by joining the first and last name with a space and
 * title-casing the result. An empty result becomes a dash, and a null passenger's null is handed
 * to orDash.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.tornetec.android.totoro.checkout.models.CheckoutPassengersItem

fun CheckoutPassengersItem?.getPassengerFullName(): String {
    return this?.let {
        val lastName = listOf(
            it.firstName,
            it.lastName,
        ).joinToString(separator = " ").toTitleCase().ifEmpty { "-" }
        lastName
    }.orDash()
}
