package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.garneren.mobile.android.profileui.common.model.Field

/**
 * Effect that reacts to home state selector selection and updates state.
 *
 * @property valueSetBottomSheetState Bottom sheet state.
 * @property homeState State holding the home state selector value.
 * @property valueSetSelector State holding the current selector.
 */
private class SelectHomeStateEffect(
    private val valueSetBottomSheetState: ModalBottomSheetState,
    private val homeState: MutableState<Field.ValueSetSelector?>,
    private val valueSetSelector: MutableState<Field.ValueSetSelector?>
) {
    /**
     * Runs the effect to show the bottom sheet with the home state selector.
     */
    suspend operator fun invoke() {
        // The selector is set before show() so the sheet opens with home state content, not the
        // last selector's. A null value is copied, and the sheet still opens.
        valueSetSelector.value = homeState.value
        valueSetBottomSheetState.show()
    }
}
