/*
 * Stacks three ProfileLabeledTextField instances on the theme's primary background with medium
 * spacing. They show an empty field, a field with a value, and a field with an error message.
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Suppress("ktlint:standard:property-naming")
internal val textFieldsPreview: @Composable () -> Unit =
    @Composable { previewTextFields() }

@Composable
private fun previewTextFields() {
    // The background is applied before the padding, so the coloured area also covers the medium
    // inset around the fields.
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.medium),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.medium)
    ) {
        // Each field gets its own tag, and only the third one passes errorMessage.
        ProfileLabeledTextField(tag = "test", label = "Empty field", value = "")
        ProfileLabeledTextField(tag = "test2", label = "Field with value", value = "Value")
        ProfileLabeledTextField(tag = "test3", label = "Field in error", value = "Error", errorMessage = "Error message")
    }
}
