/*
 * Binds the shared value-set selector to the issuing-country field and opens the bottom sheet,
 * suspending until it is shown.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.garneren.mobile.android.profileui.common.model.Field

internal suspend fun openIssuingCountryValueSet(
    valueSetBottomSheetState: ModalBottomSheetState,
    issuingCountry: MutableState<Field.ValueSetSelector>,
    valueSetSelector: MutableState<Field.ValueSetSelector>,
) {
    // Done before show() so the sheet never animates in with another field's values.
    valueSetSelector.value = issuingCountry.value

    valueSetBottomSheetState.show()
}
