package com.garneren.mobile.android.booking.feature.internal.model

/**
 * Holds the informations related to the Flying Blue program of a user for his booking
 *
 * @property tierLevelLabel - *String* The label of the tier level of the Flying Blue Member
 * @property milesBalance - *Long* The miles balance of the Flying Blue Member
 * @property isHippocampe - *Boolean* Indicate if the Flying Blue Member holds the Hippocampe level
 */
data class FlyingBlueInformation(
    val tierLevelLabel: String? = null,
    val milesBalance: Long? = null,
    val isHippocampe: Boolean = false
)
