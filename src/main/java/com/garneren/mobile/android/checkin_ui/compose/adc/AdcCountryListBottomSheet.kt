/*
 * Shows a bottom sheet that lets the user pick a country, nationality or state for one ADC
 * passenger field, and stores the chosen code in the view model. Three `when` branches on
 * `countryType` choose the title, the reference list and the test tag. Every list is read from
 * `adcViewModel.sharedReferenceData`. A pick goes to `updateCountryField` together with the same
 * `countryType`, so the view model knows which field to fill. Back press and dismiss both pop the
 * navigation back stack.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinCountryList
import com.garneren.mobile.android.checkin_ui.model.CountryType
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AdcCountryListBottomSheet(
    countryType: CountryType,
    adcViewModel: CheckinAdcViewModel,
    navController: NavController,
) {
    // The three nationality types share one title string, and the two country-of-issue types share
    // another, so new enum values must be added to this `when` for it to compile.
    val title = stringResource(
        when (countryType) {
            CountryType.NATIONALITY,
            CountryType.PRIMARY_DOC_NATIONALITY,
            CountryType.SECONDARY_DOC_NATIONALITY -> R.string.S0
            CountryType.COUNTRY_OF_RESIDENCE -> R.string.b1
            CountryType.PRIMARY_DOC_COUNTRY_OF_ISSUE,
            CountryType.SECONDARY_DOC_COUNTRY_OF_ISSUE -> R.string.R0
            CountryType.DESTINATION_ADDRESS_COUNTRY -> R.string.e1
            CountryType.DESTINATION_ADDRESS_STATE -> R.string.h1
        }
    )

    // Pressing back pops the back stack, the same action as `onDismiss` further down.
    NavAppBottomSheet(
        title = title,
        onBackPressed = { navController.popBackStack() },
    ) {
        // A null `referenceData` gives an empty list. Each derived value is remembered for this
        // composition and is recomputed only when snapshot state read inside it changes.
        val nationalities = remember { derivedStateOf { adcViewModel.sharedReferenceData.referenceData?.nationalities ?: emptyList() } }
        val countries = remember { derivedStateOf { adcViewModel.sharedReferenceData.referenceData?.countries ?: emptyList() } }
        val countriesOfIssue =
            remember { derivedStateOf { adcViewModel.sharedReferenceData.referenceData?.countriesOfIssue ?: emptyList() } }
        val states = remember { derivedStateOf { adcViewModel.sharedReferenceData.referenceData?.states ?: emptyList() } }

        // Country of residence and destination country both use the same `countries` list. All
        // four lists are derived, even though only one is shown.
        val pairs: List<CheckinPair> = when (countryType) {
            CountryType.NATIONALITY,
            CountryType.PRIMARY_DOC_NATIONALITY,
            CountryType.SECONDARY_DOC_NATIONALITY -> nationalities.value
            CountryType.COUNTRY_OF_RESIDENCE,
            CountryType.DESTINATION_ADDRESS_COUNTRY -> countries.value
            CountryType.PRIMARY_DOC_COUNTRY_OF_ISSUE,
            CountryType.SECONDARY_DOC_COUNTRY_OF_ISSUE -> countriesOfIssue.value
            CountryType.DESTINATION_ADDRESS_STATE -> states.value
        }

        // Each type gets its own tag, so UI tests can tell apart sheets that show the same list.
        val testTag = when (countryType) {
            CountryType.NATIONALITY -> "checkin_adc_passenger_screen_nationality_bottom_sheet"
            CountryType.PRIMARY_DOC_NATIONALITY -> "checkin_adc_passenger_screen_primary_doc_nationality_bottom_sheet"
            CountryType.SECONDARY_DOC_NATIONALITY -> "checkin_adc_passenger_screen_secondary_doc_nationality_bottom_sheet"
            CountryType.COUNTRY_OF_RESIDENCE -> "checkin_adc_passenger_screen_country_of_residence_bottom_sheet"
            CountryType.PRIMARY_DOC_COUNTRY_OF_ISSUE -> "checkin_adc_passenger_screen_primary_doc_country_of_issue_bottom_sheet"
            CountryType.SECONDARY_DOC_COUNTRY_OF_ISSUE -> "checkin_adc_passenger_screen_secondary_doc_country_of_issue_bottom_sheet"
            CountryType.DESTINATION_ADDRESS_COUNTRY -> "checkin_adc_passenger_screen_destination_address_country_bottom_sheet"
            CountryType.DESTINATION_ADDRESS_STATE -> "checkin_adc_passenger_screen_destination_address_usstate_bottom_sheet"
        }

        // A pair with a null code stores an empty string, which clears the field. `onSelect`
        // itself does not navigate, so closing the sheet is left to `onDismiss`.
        CheckinCountryList(
            automationTag = testTag,
            countryListData = pairs,
            onSelect = { pair ->
                adcViewModel.updateCountryField(pair.code ?: "", countryType)
            },
            onDismiss = { navController.popBackStack() }
        )
    }
}
