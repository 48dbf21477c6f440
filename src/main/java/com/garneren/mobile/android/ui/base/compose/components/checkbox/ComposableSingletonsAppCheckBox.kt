/*
 * Holds one composable lambda that draws fixed AppCheckBox samples in a padded column; since every
 * `checked` value is a literal, the samples show set states rather than reacting to taps.
 */
package com.garneren.mobile.android.ui.base.compose.components.checkbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsAppCheckBox {
    // Shows the checkbox unchecked and checked, first with isEnabled = false, then with its default
    @JvmField
    val checkBoxVariants: @Composable () -> Unit =
        @Composable
        @Suppress("ktlint:standard:function-naming")
        {
            // The same 16 padding is used around the column and between rows, so the outer and
            // inner gaps match.
            Column(
                modifier = Modifier.padding(all = AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
                horizontalAlignment = Alignment.Start
            ) {
                // The empty onValueChange with a constant `checked` means tapping never changes
                // what this sample shows.
                AppCheckBox(
                    checked = false,
                    enabled = false,
                    onValueChange = { }
                )
                AppCheckBox(
                    checked = true,
                    enabled = false,
                    onValueChange = { }
                )
                AppCheckBox(
                    checked = false,
                    onValueChange = { }
                )
                AppCheckBox(
                    checked = true,
                    onValueChange = { }
                )
            }
        }
}
