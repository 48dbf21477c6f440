package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.toNormalizedCapitalized
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FlightStatusUtil
import com.garneren.mobile.android.ui.base.compose.util.FsUiType

/**
 * Composable representing a Flight Status Chip.
 *
 * Displays a rounded chip with a border, background color, and text color
 * based on the provided [FsUiType]. The text within the chip is
 * normalized for display.
 *
 * @param modifier Modifier for customizing the layout and appearance of the chip.
 * @param status The status text to be displayed inside the chip.
 * @param type Optional [FsUiType] determining the colors of background, border, and text.
 */
@Composable
fun FlightStatusChip(modifier: Modifier = Modifier, status: String?, type: FsUiType?) {
    // The nullable type is passed through unchanged, so FlightStatusUtil decides which colors a
    // null type gets.
    val backgroundColor = FlightStatusUtil.getFlightStatusBackgroundColor(type)
    val textColor = FlightStatusUtil.getFlightStatusChipTextColor(type)
    val borderColor = FlightStatusUtil.getFlightStatusBorderColor(type)

    StatusChip(modifier, status, backgroundColor, borderColor, textColor)
}

/**
 * Composable representing a severity-based status chip.
 *
 * Displays a rounded chip with background, border, and text colors determined
 * by the given [Severity]. Supports success, information, warning, and error levels.
 * The [status] text is normalized before being displayed.
 *
 * @param modifier Modifier for customizing the chip's layout and appearance.
 * @param status The text to display inside the chip.
 * @param severity The [Severity] level that determines the chip's colors.
 */
@Composable
fun SeverityStatusChip(
    modifier: Modifier = Modifier,
    status: String,
    severity: Severity
) {
    // These when expressions have no else branch, so each one must cover every Severity value. A
    // new value has to be mapped in all three before this compiles.
    val backgroundColor = when (severity) {
        Severity.Success -> TrinityTheme.aeroColors.background.success
        Severity.Information -> TrinityTheme.aeroColors.background.information
        Severity.Warning -> TrinityTheme.aeroColors.background.warning
        Severity.Error -> TrinityTheme.aeroColors.background.error
    }

    val borderColor = when (severity) {
        Severity.Success -> TrinityTheme.aeroColors.border.success
        Severity.Information -> TrinityTheme.aeroColors.border.information
        Severity.Warning -> TrinityTheme.aeroColors.border.warning
        Severity.Error -> TrinityTheme.aeroColors.border.error
    }

    val textColor = when (severity) {
        Severity.Success -> TrinityTheme.aeroColors.text.success
        Severity.Information -> TrinityTheme.aeroColors.text.information
        Severity.Warning -> TrinityTheme.aeroColors.text.warning
        Severity.Error -> TrinityTheme.aeroColors.text.error
    }

    StatusChip(modifier, status, backgroundColor, borderColor, textColor)
}

/**
 * Composable rendering the shared visual structure of status chips.
 *
 * Displays a rounded box with a border, background color, and its text centered.
 * A non-null [text] is formatted using [toNormalizedCapitalized] before being shown;
 * a null [text] is shown as an empty string.
 *
 * @param modifier Modifier for customizing the layout and style of the chip.
 * @param text The text displayed inside the chip.
 * @param backgroundColor The background color of the chip.
 * @param borderColor The color of the chip's border.
 * @param textColor The color of the text label inside the chip.
 */
@Composable
fun StatusChip(
    modifier: Modifier,
    text: String?,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color
) {
    // A single shape is used for both the border and the background, so the outline and the fill
    // have the same full rounding.
    val shape = RoundedCornerShape(AeroRadius.radiusFull)

    // Modifier order matters here. The caller's modifier wraps the outside, the border is drawn
    // over the filled background, and the padding sits inside the colored area so the text stays
    // clear of the edge.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .border(AeroBorders.borderThin, borderColor, shape)
            .background(backgroundColor, shape)
            .padding(horizontal = AeroPaddings.padding12, vertical = AeroPaddings.padding4)
    ) {
        // A single non-wrapping line with ellipsis keeps the chip's height fixed, so long statuses
        // are cut off instead of making the chip taller. A null text still renders a chip with its
        // padding, border and fill, just with no visible label.
        AppText(
            text = text?.toNormalizedCapitalized() ?: "",
            type = AeroTextType.Body.SM.Medium,
            color = textColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
    }
}
