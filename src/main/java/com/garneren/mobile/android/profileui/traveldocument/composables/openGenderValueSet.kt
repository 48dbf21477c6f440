/*
 * Points the shared value-set selector at the gender field, then opens the bottom sheet from a
 * coroutine.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.garneren.mobile.android.profileui.common.model.Field

internal suspend fun openGenderValueSet(
    valueSetBottomSheetState: ModalBottomSheetState,
    gender: MutableState<Field.ValueSetSelector>,
    valueSetSelector: MutableState<Field.ValueSetSelector>,
) {
    // Assigned before show() so the sheet opens with gender's options, not the previous field's.
    valueSetSelector.value = gender.value

    valueSetBottomSheetState.show()
}
