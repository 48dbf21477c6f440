/*
 * Lists weight units, only KG besides DEFAULT; toString returns the stored text.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResWeightUnitType(private val type: String) {
    KG("KG"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
