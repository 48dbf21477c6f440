/*
 * Supplies Compose previews with four AddCompanionState values, Init, Success, Error and Loading,
 * so a preview using this provider renders once per value.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.AddCompanionState

internal class AddCompanionStatePreviewProvider: PreviewParameterProvider<AddCompanionState?> {
    /**
     * The Error case carries a string resource id, not text.
     */
    private val errorState = AddCompanionState.Error(R.string.j0)

    private val states = sequenceOf(
        AddCompanionState.Init,
        AddCompanionState.Success,
        errorState, AddCompanionState.Loading
    )

    override val values: Sequence<AddCompanionState?>
        get() = states

}
