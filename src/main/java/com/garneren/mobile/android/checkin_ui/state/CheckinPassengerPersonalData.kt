package com.garneren.mobile.android.checkin_ui.state

/**
 * Data class representing the personal data of a passenger during the check-in process.
 *
 * @property genderCode The gender code of the passenger.
 * @property dateOfBirth The date of birth of the passenger.
 * @property nationality The nationality of the passenger.
 */
data class CheckinPassengerPersonalData(
    val genderCode: String? = null,
    val dateOfBirth: String? = null,
    val nationality: String? = null
)
