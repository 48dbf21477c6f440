/*
 * Holds one passenger type's code, labels, adult flag and age bounds.
 */
package com.garneren.mobile.android.booking.feature.model.paxselection

/**
 * Only displayOrder (zero) and maxAge (null) have defaults, so every other field must be passed.
 */
data class PassengerTypeDetails(
    val type: PassengerTypeEnum,
    val code: String,
    val displayOrder: Int = 0,
    val label: String,
    val shortLabel: String,
    val isAdult: Boolean,
    val minAge: Int,
    val maxAge: Int? = null
)
