package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 *
 * @param modifier Modifier to be applied to the switch
 * @param checked Whether the switch is currently checked
 * @param onCheckedChange callback called when the checked state change
 * @param enabled Whether the switch is enabled
 *
 */
@Composable
fun AppSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    enabled: Boolean = true
) {
    // Local copy so a toggle shows at once even before the caller reacts. Keyed on checked, so a
    // new value from the caller resets it.
    val switchChecked = remember(checked) { mutableStateOf(checked) }
    // A lambda is always passed, so the switch stays toggleable even when onCheckedChange is null.
    Switch(
        modifier = modifier,
        checked = switchChecked.value,
        onCheckedChange = {
            switchChecked.value = it
            onCheckedChange?.invoke(it)
        },
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = TrinityTheme.aeroColors.controls.surface,
            checkedTrackColor = TrinityTheme.aeroColors.controls.accent,
            uncheckedThumbColor = TrinityTheme.aeroColors.controls.inactive,
            uncheckedTrackColor = TrinityTheme.aeroColors.controls.surface
        )
    )
}
