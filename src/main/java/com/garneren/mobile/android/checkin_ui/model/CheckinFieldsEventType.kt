/*
 * Sealed events for choosing a country of a given CountryType, or a gender, flagged whether for a
 * document.
 */
package com.garneren.mobile.android.checkin_ui.model

sealed class CheckinFieldsEventType {
    data class CountrySelection(val countryType: CountryType) : CheckinFieldsEventType()
    data class GenderSelection(val isForDocument: Boolean) : CheckinFieldsEventType()
}
