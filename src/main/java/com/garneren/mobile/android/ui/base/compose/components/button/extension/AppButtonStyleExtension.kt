package com.garneren.mobile.android.ui.base.compose.components.button.extension

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Returns the border stroke for the button depending on the selected state and button style.
 *
 * Only the following styles use a border:
 * - TERTIARY_LIGHT: always visible, using the tertiary light text color
 * - SECONDARY: visible only when [selected] is true, using the secondary border color
 * - All other styles: no border
 *
 * @param selected Whether the button is currently selected
 * @return A [BorderStroke] if a border should be displayed, `null` otherwise
 */
@Composable
fun AppButtonStyle.getBorderStroke(selected: Boolean): BorderStroke? {
    return when (this) {
        // The border uses the label's text colour, so the outline and the text stay matched
        // whether enabled or not.
        AppButtonStyle.TERTIARY_LIGHT -> BorderStroke(
            AeroBorders.borderThin,
            TrinityTheme.aeroColors.text.tertiaryLight
        )
        // takeIf yields null when unselected, so there is no stroke at all rather than an
        // invisible one.
        AppButtonStyle.SECONDARY -> BorderStroke(
            AeroBorders.borderThin,
            TrinityTheme.aeroColors.border.secondary
        ).takeIf { selected }
        else -> null
    }
}

/**
 * Returns the default inner padding for this button style.
 * @return [AeroPaddings.padding12] for [AppButtonStyle.HEADER_BUTTON], [AeroPaddings.padding16] for all other styles
 */
fun AppButtonStyle.getPadding(): Dp {
    // Size is not considered here, unlike getContentPadding, and only HEADER_BUTTON differs.
    return when (this) {
        AppButtonStyle.HEADER_BUTTON -> AeroPaddings.padding12
        else -> AeroPaddings.padding16
    }
}

/**
 * Returns the height of the button, depending on the button style and size.
 *
 * - For HEADER_BUTTON: always [AeroDimensions.dimension32] (regardless of size)
 * - For other styles: [AeroDimensions.dimension48] if size is DEFAULT, [AeroDimensions.dimension40] if size is SMALL
 *
 * @param buttonSize The current button size (DEFAULT or SMALL)
 * @return Height of the button
 */
fun AppButtonStyle.getButtonHeight(buttonSize: AppButtonSize): Dp {
    return when (this) {
        // Any size other than DEFAULT gets the compact height, so a new AppButtonSize would
        // silently map to dimension40.
        AppButtonStyle.HEADER_BUTTON -> AeroDimensions.dimension32
        else -> if (buttonSize == AppButtonSize.DEFAULT) AeroDimensions.dimension48 else AeroDimensions.dimension40
    }
}

/**
 * Returns the text color to apply to the button label based on its enabled state.
 *
 * @param enabled Whether the button is currently enabled
 * @return [Color] for the text — enabled color if [enabled] is true, disabled color otherwise
 */
@Composable
fun AppButtonStyle.getTextColor(enabled: Boolean) =
    if (enabled) {
        // This function is composable only because these properties read the theme.
        textColor
    } else {
        disabledTextColor
    }

/**
 * Returns the Aero text type to apply to the button label based on its size.
 *
 * - For HEADER_BUTTON: always [AeroTextType.Label.MD.Bold]
 * - For other styles: [AeroTextType.Body.MD.Medium] if size is DEFAULT,
 *   [AeroTextType.Body.SM.Medium] if size is SMALL
 *
 * @param buttonSize The current button size (DEFAULT or SMALL)
 * @return The [AeroTextType] to use for the label
 */
fun AppButtonStyle.getTextType(buttonSize: AppButtonSize): AeroTextType =
    when (this) {
        // As with height, every non-DEFAULT size falls to the SM text type.
        AppButtonStyle.HEADER_BUTTON -> AeroTextType.Label.MD.Bold
        else -> if (buttonSize == AppButtonSize.DEFAULT) AeroTextType.Body.MD.Medium else AeroTextType.Body.SM.Medium
    }


/**
 * Returns the inner content padding of the button based on its style and size.
 *
 * - For HEADER_BUTTON: always [AeroPaddings.padding8] (regardless of size)
 * - For other styles: [AeroPaddings.padding16] if size is DEFAULT, [AeroPaddings.padding12] if size is SMALL
 *
 * @param buttonSize The current button size (DEFAULT or SMALL)
 * @return Padding value to apply as content padding inside the button
 */
fun AppButtonStyle.getContentPadding(buttonSize: AppButtonSize): Dp {
    return when (this) {
        // HEADER_BUTTON gets padding8 here but padding12 from getPadding, because the two values
        // are chosen independently.
        AppButtonStyle.HEADER_BUTTON -> AeroPaddings.padding8
        else -> if (buttonSize == AppButtonSize.DEFAULT) AeroPaddings.padding16 else AeroPaddings.padding12
    }
}
