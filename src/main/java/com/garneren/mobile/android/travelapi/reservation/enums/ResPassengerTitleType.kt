/*
 * Lists passenger title values; toString returns the stored text, which equals each constant's
 * name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResPassengerTitleType(private val type: String) {
    MR("MR"),
    MRS("MRS"),
    MISS("MISS"),
    MSTR("MSTR"),
    MS("MS"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
