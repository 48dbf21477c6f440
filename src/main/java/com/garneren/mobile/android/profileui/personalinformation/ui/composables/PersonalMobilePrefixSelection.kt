package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.garneren.mobile.android.profileui.common.model.Field

/**
 * Opens the value set bottom sheet for the personal mobile phone prefix.
 * @param valueSetBottomSheetState state of the value set bottom sheet shared by the owner screen.
 * @param phonePrefixPersonalMobile the [Field.ValueSetSelector] state held by the owner screen.
 * @param valueSetSelector the destination [Field.ValueSetSelector] state held by the owner screen.
 */
internal suspend fun selectPersonalMobilePrefix(
    valueSetBottomSheetState: ModalBottomSheetState,
    phonePrefixPersonalMobile: MutableState<Field.ValueSetSelector>,
    valueSetSelector: MutableState<Field.ValueSetSelector>,
) {
    // Set the shared selector before showing the sheet, so it opens on this prefix, not on
    // whichever field used the sheet last.
    valueSetSelector.value = phonePrefixPersonalMobile.value
    // Suspends until the sheet has finished opening.
    valueSetBottomSheetState.show()
}
