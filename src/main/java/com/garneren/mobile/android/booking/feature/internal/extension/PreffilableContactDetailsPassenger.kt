/*
 * Exposes a customer only through its contact details for string lookups, with the passenger type
 * supplied by the caller. Identifier, personal details, boolean and date lookups always return
 * null.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.travelapi.order.model.response.Customer
import com.garneren.mobile.android.travelapi.order.model.response.PersonalDetails
import java.time.LocalDate

internal class PreffilableContactDetailsPassenger(
    override val type: String,
    private val customer: Customer
) : PreffilablePassenger {
    override val identifier: String? get() = null

    override val personalDetails: PersonalDetails? get() = null

    /**
     * Unknown codes or missing contact details give null.
     */
    override fun getStringValue(code: String): String? =
        customer.contactDetails?.getContactValue(code)

    override fun getBooleanValue(code: String): Boolean? = null

    override fun getDateValue(code: String) : LocalDate? = null
}
