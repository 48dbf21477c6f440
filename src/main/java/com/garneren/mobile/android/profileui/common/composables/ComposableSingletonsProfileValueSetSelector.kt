/*
 * Renders ProfileValueSetSelector in its selected state for a loyalty-program ValueSetSelector
 * field, with a fixed tag and clicks ignored.
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.ui.base.compose.R

@Suppress("ktlint:standard:property-naming")
internal val valueSetSelectorPreview: @Composable () -> Unit =
    @Composable { previewValueSetSelector() }

@Composable
private fun previewValueSetSelector() {
    // value and displayValue are given different strings, so the rendered text shows which of the
    // two ProfileValueSetSelector reads.
    val field = Field.ValueSetSelector(
        valueSet = ValueSetType.LOYALTY_PROGRAM,
        fieldNameResId = R.string.h3,
        value = "value",
        displayValue = "displayValue"
    )
    ProfileValueSetSelector(
        tag = "test",
        field = field,
        isValueSelected = true,
        onFieldClicked = {}
    )
}
