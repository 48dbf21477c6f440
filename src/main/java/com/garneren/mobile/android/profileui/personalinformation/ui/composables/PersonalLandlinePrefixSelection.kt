package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.garneren.mobile.android.profileui.common.model.Field

/**
 * Opens the value set bottom sheet for the personal landline phone prefix.
 * @param valueSetBottomSheetState state of the value set bottom sheet shared by the owner screen.
 * @param phonePrefixPersonalLandLine the [Field.ValueSetSelector] state held by the owner screen.
 * @param valueSetSelector the destination [Field.ValueSetSelector] state held by the owner screen.
 */
internal suspend fun selectPersonalLandlinePrefix(
    valueSetBottomSheetState: ModalBottomSheetState,
    phonePrefixPersonalLandLine: MutableState<Field.ValueSetSelector>,
    valueSetSelector: MutableState<Field.ValueSetSelector>,
) {
    // Fill the shared selector first, so the sheet opens on the landline prefix, not on the field
    // that used it last.
    valueSetSelector.value = phonePrefixPersonalLandLine.value
    // Suspends until the sheet has finished opening.
    valueSetBottomSheetState.show()
}
