package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.garneren.mobile.android.profileui.common.model.Field

/**
 * Effect that reacts to business country selector selection and updates state.
 *
 * @property valueSetBottomSheetState Bottom sheet state.
 * @property businessCountry State holding the business country selector value.
 * @property valueSetSelector State holding the current selector.
 */
private class SelectBusinessCountryEffect(
    private val valueSetBottomSheetState: ModalBottomSheetState,
    private val businessCountry: MutableState<Field.ValueSetSelector?>,
    private val valueSetSelector: MutableState<Field.ValueSetSelector?>
) {
    /**
     * Runs the effect to show the bottom sheet with the business country selector.
     */
    suspend operator fun invoke() {
        // The selector is assigned before showing, so the sheet opens with business country
        // content rather than the previous selector's. A null value is passed through, and the
        // sheet still shows.
        valueSetSelector.value = businessCountry.value
        valueSetBottomSheetState.show()
    }
}
