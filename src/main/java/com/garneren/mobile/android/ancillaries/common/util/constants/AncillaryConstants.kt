/*
 * Meal codes that filterPassengers compares against each passenger's passengerType.
 */
package com.garneren.mobile.android.ancillaries.common.util.constants

const val BUSINESS_MEAL_WEBCHECKIN_TYPE = "BKR"
const val STANDARD_MEAL_TYPE = "UNN"
