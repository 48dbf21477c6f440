/*
 * Passes the alternative-flight list data and the chosen connection id, either of which may be
 * null, unchanged to the view model's applySelectedAlternative.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel

fun applySelectedAlternative(
    viewModel: SSCOPViewModel,
    sscopAlternativeFlightListUIData: SSCOPAlternativeFlightListUIData?,
    selectedAlternativeConnectionId: String?
) {
    viewModel.applySelectedAlternative(sscopAlternativeFlightListUIData, selectedAlternativeConnectionId)
}
