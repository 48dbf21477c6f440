/*
 * Kinds of address for APIS data; toString returns the carried string, which is identical to each
 * name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResApisAddressType(private val type: String) {
    DESTINATION("DESTINATION"),
    RESIDENCY("RESIDENCY"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}
