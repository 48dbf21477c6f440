package com.garneren.mobile.android.ui.base.compose.components.checkbox

import android.content.res.Configuration
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalConfiguration
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Create a checkbox with the design system applied.
 *
 * @param [checked] boolean to indicate if the checkbox is initialized at checked state or not
 * @param [onValueChange] the callback that is triggered when the checkbox is clicked.
 *
 * If null, then this checkbox will not be interactable.
 */
@Composable
fun AppCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onValueChange: ((Boolean) -> Unit)? = null
) {
    val checkBoxModifier = modifier.then(DTFunctionNameModifier("AppCheckBox"))

    // Handle parameter change
    val isChecked = remember { mutableStateOf(checked) }
    // Local state lets a click redraw at once; this effect resyncs it whenever the caller passes a
    // new checked value.
    LaunchedEffect(checked) {
        isChecked.value = checked
    }

    // Handle font scale (accessibility) and set a fixed size
    val configuration: Configuration = LocalConfiguration.current
    // Re-read only when the configuration changes, so a font scale change resizes the box.
    val fontScale by remember(configuration) {
        derivedStateOf {
            configuration.fontScale
        }
    }
    // Scale only affects drawing, so at font scale 1.5 the box draws at 36dp but still takes 24dp
    // of layout.
    val checkBoxStyle = checkBoxModifier.scale(fontScale).then(Modifier.size(AeroDimensions.dimension24))

    // With no onValueChange this stays null and the Checkbox ignores clicks.
    val onCheckedChange: ((Boolean) -> Unit)? = onValueChange?.let {
        remember(onValueChange) {
            { checkValue: Boolean ->
                isChecked.value = !isChecked.value
                it(checkValue)
            }
        }
    }

    // Apply theme styling
    val colors = TrinityTheme.colors
    Checkbox(
        checked = isChecked.value,
        modifier = checkBoxStyle,
        enabled = enabled,
        onCheckedChange = onCheckedChange,
        colors = CheckboxDefaults.colors(
            checkedColor = TrinityTheme.aeroColors.foundation.brandPlusA,
            uncheckedColor = TrinityTheme.aeroColors.foundation.negativePinA,
            disabledCheckedColor = TrinityTheme.aeroColors.legacy.grey20,
            disabledUncheckedColor = TrinityTheme.aeroColors.foundation.neutralContrastA,
            checkmarkColor = TrinityTheme.aeroColors.legacy.white
        )
    )
}

/**
 * [AppCheckBox] under the name and parameter names most screens call it by.
 */
@Composable
fun appCheckBox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null
) = AppCheckBox(modifier = modifier, checked = checked, enabled = enabled, onValueChange = onCheckedChange)
