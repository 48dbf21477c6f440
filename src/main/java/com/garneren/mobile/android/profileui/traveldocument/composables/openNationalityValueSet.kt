/*
 * Loads the nationality field into the shared value-set selector, then suspends while the bottom
 * sheet is shown.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.garneren.mobile.android.profileui.common.model.Field

internal suspend fun openNationalityValueSet(
    valueSetBottomSheetState: ModalBottomSheetState,
    nationality: MutableState<Field.ValueSetSelector>,
    valueSetSelector: MutableState<Field.ValueSetSelector>,
) {
    // Setting this first means the sheet opens already listing nationality options, not the last
    // field's.
    valueSetSelector.value = nationality.value

    valueSetBottomSheetState.show()
}
