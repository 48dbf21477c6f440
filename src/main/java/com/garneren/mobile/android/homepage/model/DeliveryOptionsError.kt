/*
 * A home card describing a boarding-pass delivery-options error. Every constructor value has a
 * default, so a card built with no arguments has an empty passenger list, no error text, no name
 * and Warning severity.
 */
package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.common.util.extension.Severity

class DeliveryOptionsError(
    val passengerList: List<String> = listOf(),
    val deliveryOptionsError: String? = null,
    val name: String? = null,
    val errorSeverity: Severity = Severity.Warning
) : HomeCard("BOARDING_PASS_DELIVERY_OPTIONS_ERROR") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeliveryOptionsError) return false

        // Passenger lists are compared element by element in order, so the same names in a
        // different order make two cards unequal.
        if (passengerList != other.passengerList) return false
        if (deliveryOptionsError != other.deliveryOptionsError) return false
        if (name != other.name) return false
        if (errorSeverity != other.errorSeverity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = passengerList.hashCode()
        result = 31 * result + (deliveryOptionsError?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        // Severity's own hashCode is used here, so the hash agrees with the equality check on
        // errorSeverity above.
        result = 31 * result + errorSeverity.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeliveryOptionsError(passengerList=$passengerList, deliveryOptionsError=$deliveryOptionsError, name=$name, errorSeverity=$errorSeverity)"
    }
}
