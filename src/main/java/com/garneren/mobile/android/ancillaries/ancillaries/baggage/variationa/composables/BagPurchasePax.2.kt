package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables

import androidx.compose.runtime.Composable

/**
 * Sample content showing the quantity picker with no-op add and remove actions.
 */
internal val quantityPickerPreviewContent: @Composable () -> Unit = {
    QuantityPickerWithTooltips(
        0,
        0,
        3,
        "offer_quantity_picker",
        {},
        {}
    )
}
