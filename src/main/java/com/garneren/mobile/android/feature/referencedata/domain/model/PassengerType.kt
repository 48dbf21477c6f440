package com.garneren.mobile.android.feature.referencedata.domain.model

/**
 * Domain entity representing a type of passenger.
 *
 * @property code The code for the passenger type.
 * @property displayOrder The order in which this passenger type should be displayed in lists.
 * @property label The full display label.
 * @property shortLabel The abbreviated label.
 * @property minAge The minimum age to qualify for this passenger type.
 * @property maxAge The maximum age for this type, if any.
 * @property isAdult True if this passenger type is considered an adult.
 */
data class PassengerType(
    val code: String,
    val displayOrder: Int,
    val label: String,
    val shortLabel: String,
    val minAge: Int,
    val maxAge: Int?,
    val isAdult: Boolean,
)
