package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Number input.
 *
 * @param modifier - Modifier
 * @param count - Initial counter number
 * @param isMinusEnabled - Enable or disable the "-" button click
 * @param isPlusEnabled - Enable or disable the "+" button click
 * @param tagPrefix - Tag prefix for optional automation modifier
 * @param textType - Apply custom text style if needed
 * @param onClick - Callback when user taped on the "-" or/and "+" button,
 * and return the [AppNumberInputActionType].
 */
@Composable
fun AppNumberInput(
    modifier: Modifier = Modifier,
    count: Int = 0,
    isMinusEnabled: Boolean? = null,
    isPlusEnabled: Boolean? = null,
    tagPrefix: String? = null,
    textType: AeroTextType = AeroTextType.Body.MD.Regular,
    onClick: ((AppNumberInputActionType) -> Unit)? = null
) {
    val componentModifier = modifier.then(DTFunctionNameModifier("AppNumberInput"))
    // Local copy of count so the text can be shown from state; remember keeps it across
    // recompositions, so a new count alone would not reset it.
    var counter by remember { mutableIntStateOf(count) }

    // If counter initial value change from outside, we need to inform the component
    LaunchedEffect(count) {
        // Runs on first composition and each time count changes; clicks never change counter, so
        // the shown number moves only when the caller passes a new count.
        counter = count
    }

    Row(
        modifier = componentModifier,
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Minus button
        OperationIconButton(
            icon = R.drawable.ic_minus,
            enabled = isMinusEnabled == true,
            tag = "${tagPrefix}_minus_button"
        ) {
            // Only the action is reported; the caller must update count. Reached only when
            // isMinusEnabled is true, since null counts as disabled.
            onClick?.invoke(AppNumberInputActionType.MINUS)
        }

        // Counter
        AppText(
            type = textType,
            text = counter.toString(),
            color = TrinityTheme.aeroColors.textColors.primary
        )

        // Plus button
        OperationIconButton(
            icon = R.drawable.ic_plus,
            enabled = isPlusEnabled == true,
            tag = "${tagPrefix}_plus_button"
        ) {
            // Same as minus: a null isPlusEnabled disables the button, and the shown number
            // changes only through count.
            onClick?.invoke(AppNumberInputActionType.ADD)
        }
    }
}

/**
 * Operation button composable.
 *
 * @param enabled - Is button enabled or disabled.
 * @param icon - Icon resource
 * @param tag - Optional automation tag
 * @param onClick - Click callback
 */
@Composable
private fun OperationIconButton(
    enabled: Boolean = true,
    icon: Int? = null,
    tag: String? = null,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .then(DTFunctionNameModifier("OperationIconButton"))
            .clip(CircleShape)
            .automationTag(tag.toString())
            .clickable {
                // The Box stays clickable when disabled; the tap is dropped here instead of
                // disabling the modifier.
                if (enabled) onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        // With a null icon the button is an empty circle that still takes taps.
        icon?.let {
            AppIconSquare(
                resId = it,
                color = if (enabled) {
                    TrinityTheme.aeroColors.elementColors.active
                } else {
                    TrinityTheme.aeroColors.elementColors.disabled
                }
            )
        }
    }
}
