/*
 * Passes the chosen alternative connection id, which may be null, unchecked to the view model's
 * selectAlternativeConnection.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel

fun selectAlternativeConnection(
    viewModel: SSCOPViewModel,
    selectedAlternativeConnectionId: String?
) {
    viewModel.selectAlternativeConnection(selectedAlternativeConnectionId)
}
