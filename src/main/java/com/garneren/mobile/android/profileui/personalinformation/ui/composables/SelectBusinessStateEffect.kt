package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.garneren.mobile.android.profileui.common.model.Field

/**
 * Effect that reacts to business state selector selection and updates state.
 *
 * @property valueSetBottomSheetState Bottom sheet state.
 * @property businessState State holding the business state selector value.
 * @property valueSetSelector State holding the current selector.
 */
private class SelectBusinessStateEffect(
    private val valueSetBottomSheetState: ModalBottomSheetState,
    private val businessState: MutableState<Field.ValueSetSelector?>,
    private val valueSetSelector: MutableState<Field.ValueSetSelector?>
) {
    /**
     * Runs the effect to show the bottom sheet with the business state selector.
     */
    suspend operator fun invoke() {
        // The selector is set first so the sheet opens with business state content, not stale
        // content. A null value is copied as is, and the sheet still opens.
        valueSetSelector.value = businessState.value
        valueSetBottomSheetState.show()
    }
}
