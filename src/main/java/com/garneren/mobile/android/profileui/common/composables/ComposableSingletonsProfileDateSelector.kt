/*
 * Renders ProfileDateSelector in its date-selected state, using a DateSelector field built only
 * from a string resource, with a fixed tag and clicks ignored.
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.ui.base.compose.R

@Suppress("ktlint:standard:property-naming")
internal val dateSelectorPreview: @Composable () -> Unit =
    @Composable { previewDateSelector() }

@Composable
private fun previewDateSelector() {
    val field = Field.DateSelector(fieldNameResId = R.string.T)
    ProfileDateSelector(tag = "test", field = field, isDateSelected = true, onFieldClicked = {})
}
