/*
 * Asks the view model to clear the current flight selection.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel

fun clearFlightSelection(viewModel: SSCOPViewModel) {
    viewModel.clearFlightSelection()
}
