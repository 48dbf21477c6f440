/*
 * Maps each branded fares condition to the string key it carries in the response, and getKey
 * returns that key. The empty companion object lets extension functions be declared on
 * ConditionKey.Companion.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.util

/**
 * Enum to define and retrieve response keys for Branded Fares screen
 */

enum class ConditionKey(private val key: String) {
    UM_MANDATORY("mandatoryUMCondition"),
    BAGGAGE_ALLOWANCE("baggageAllowance"),
    FLYING_BLUE_MILES("flyingBlueMiles"),
    FLYING_BLUE_XP("flyingBlueXp"),
    GO_SHOW("goShowCondition"),
    FREE_SEAT_SELECTION("freeSeatSelectionCondition"),
    CANCEL("cancelCondition"),
    CHANGE("changeCondition"),
    SKY_PRIORITY("skyPriorityCondition"),
    NO_SHOW("noShowCondition");

    fun getKey() = key

    companion object
}
