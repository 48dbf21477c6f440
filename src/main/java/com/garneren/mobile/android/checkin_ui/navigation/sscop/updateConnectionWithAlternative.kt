/*
 * Reads the view model's current connection-with-alternative state and passes it back to
 * updateConnectionWithAlternative.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel

fun updateConnectionWithAlternative(viewModel: SSCOPViewModel) {
    // The cast throws ClassCastException if the state value is null or another type.
    viewModel.updateConnectionWithAlternative(viewModel.connectionWithAlternativeState().value as CheckinConnectionWithAlternative)
}
