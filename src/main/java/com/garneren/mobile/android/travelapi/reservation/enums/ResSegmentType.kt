/*
 * Lists segment direction values; toString returns the stored text, equal to each constant name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResSegmentType(private val type: String) {
    INBOUND("INBOUND"),
    LOCAL("LOCAL"),
    ONWARD("ONWARD"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
