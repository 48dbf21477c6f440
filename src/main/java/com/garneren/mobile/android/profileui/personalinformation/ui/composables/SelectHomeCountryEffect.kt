package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.garneren.mobile.android.profileui.common.model.Field

/**
 * Effect that reacts to home country selector selection and updates state.
 *
 * @property valueSetBottomSheetState Bottom sheet state.
 * @property homeCountry State holding the home country selector value.
 * @property valueSetSelector State holding the current selector.
 */
private class SelectHomeCountryEffect(
    private val valueSetBottomSheetState: ModalBottomSheetState,
    private val homeCountry: MutableState<Field.ValueSetSelector?>,
    private val valueSetSelector: MutableState<Field.ValueSetSelector?>
) {
    /**
     * Runs the effect to show the bottom sheet with the home country selector.
     */
    suspend operator fun invoke() {
        // The selector is set before show() so the sheet opens with home country content instead
        // of the previous one. A null value is copied, and the sheet still opens.
        valueSetSelector.value = homeCountry.value
        valueSetBottomSheetState.show()
    }
}
