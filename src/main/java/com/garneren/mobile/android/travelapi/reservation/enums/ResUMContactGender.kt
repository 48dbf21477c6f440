/*
 * Lists contact gender values; toString returns the stored text, identical to each constant name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResUMContactGender(private val gender: String) {
    FEMALE("FEMALE"),
    MALE("MALE"),
    DEFAULT("DEFAULT");

    override fun toString(): String = gender
}
