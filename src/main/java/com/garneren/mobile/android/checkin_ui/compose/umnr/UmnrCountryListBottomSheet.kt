/*
 * Shows the country list for the UMNR details screen inside a bottom sheet that has a title and a
 * back action. It reports the chosen country's code back to the caller.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinCountryList
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UmnrCountryListBottomSheet(
    countryList: List<CheckinPair>,
    onCountrySelected: (selectedCountryCode: String) -> Unit,
    onBackPressed: () -> Unit
) {
    NavAppBottomSheet(
        title = stringResource(id = R.string.e1),
        onBackPressed = { onBackPressed() }
    ) {
        // The sheet's back press and the list's dismiss both call the same onBackPressed. A
        // selection forwards only the pair's code, and a null code is replaced by an empty string.
        CheckinCountryList(
            automationTag = "umnr_detail_screen_country_list",
            countryListData = countryList,
            onSelect = {
                onCountrySelected(it.code.orEmpty())
            },
            onDismiss = {
                onBackPressed()
            }
        )
    }
}
