/*
 * Lists meal product type codes, each paired with a text value that toString returns.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResMealProductTypeCode(private val type: String) {
    A_LA_CARTE("A_LA_CARTE"),
    AF_A_LA_CARTE_MEAL_CHOICE("AF_A_LA_CARTE_MEAL_CHOICE"),
    AF_A_LA_CARTE_PAID_MEAL("AF_A_LA_CARTE_PAID_MEAL"),
    SPECIAL_MEAL("SPECIAL_MEAL"),
    WBC_MEAL("WBC_MEAL"),
    STANDARD_WBC_MEAL("STANDARD_WBC_MEAL"),
    STANDARD_MEAL("STANDARD_MEAL"),
    SNACK("SNACK"),
    UNKNOWN_MEAL("UNKNOWN_MEAL"),
    DEFAULT("DEFAULT");

    /**
     * Every text here equals its constant name, so the output matches name.
     */
    override fun toString(): String = type
}
