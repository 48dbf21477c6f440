package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.garneren.mobile.android.profileui.common.model.Field

/**
 * Opens the value set bottom sheet for the business landline phone prefix.
 * @param valueSetBottomSheetState state of the value set bottom sheet shared by the owner screen.
 * @param phonePrefixBusinessLandLine the [Field.ValueSetSelector] state held by the owner screen.
 * @param valueSetSelector the destination [Field.ValueSetSelector] state held by the owner screen.
 */
internal suspend fun selectBusinessLandlinePrefix(
    valueSetBottomSheetState: ModalBottomSheetState,
    phonePrefixBusinessLandLine: MutableState<Field.ValueSetSelector>,
    valueSetSelector: MutableState<Field.ValueSetSelector>,
) {
    // Fill the shared selector first, so the sheet opens on the landline prefix, not on the field
    // that used it last.
    valueSetSelector.value = phonePrefixBusinessLandLine.value
    // Suspends until the sheet has finished opening.
    valueSetBottomSheetState.show()
}
