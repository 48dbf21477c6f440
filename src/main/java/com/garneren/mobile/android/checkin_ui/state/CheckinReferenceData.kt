package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

/**
 * Data class representing the reference data of the check-in process.
 *
 * @property referenceDataState The state of the reference data.
 * @property genders The list of genders of the passengers.
 * @property countriesOfIssue The list of countries of issue.
 * @property nationalities The list of nationalities of the passengers.
 * @property countries The list of countries.
 * @property states The list of states.
 */
data class CheckinReferenceData(
    val referenceDataState: CheckinDataState = CheckinDataState.Empty,
    val genders: List<CheckinPair> = emptyList(),
    val countriesOfIssue: List<CheckinPair> = emptyList(),
    val nationalities: List<CheckinPair> = emptyList(),
    val countries: List<CheckinPair> = emptyList(),
    val states: List<CheckinPair> = emptyList()
)
