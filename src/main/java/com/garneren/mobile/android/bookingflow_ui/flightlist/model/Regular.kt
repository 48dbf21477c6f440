/*
 * A LowestFarePrice variant whose equality, hash and text form depend only on the formatted price
 * string.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

class Regular protected constructor() : LowestFarePrice() {
    /**
     * Reading this before it is assigned, including through equals, hashCode or toString, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var formattedPrice: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Regular) return false
        return formattedPrice == other.formattedPrice
    }

    override fun hashCode(): Int = formattedPrice.hashCode()

    override fun toString(): String = "Regular(formattedPrice=$formattedPrice)"
}
