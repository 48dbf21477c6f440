/*
 * Renders a themed Material 3 Surface wrapping a Column and picks its background, border, width
 * and click behaviour from the parameters. The background comes from the card type. The border
 * comes from an explicit color, or else the theme's primary border color. Width fills the parent
 * unless wrapContent is set. The clickable Surface is used only when onClick is non-null and
 * clickable is true; otherwise a plain Surface is drawn and onClick is ignored.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * App card component
 *
 * Exemple:
 * ```
 * AppCard {
 *      // Card content
 * }
 * ```
 *
 * @param modifier Modifier applied to the card
 * @param shape Shape of the card
 * @param backgroundColor Background color of the card
 * @param color Border color of the card
 * @param elevationDp Shadow elevation applied to the card
 */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    type: AppCardType = AppCardType.DEFAULT,
    elevationDp: Dp = AeroElevations.elevation2,
    shape: Shape = RoundedCornerShape(AeroRadius.radius8),
    backgroundColor: Color = TrinityTheme.aeroColors.background.surface,
    color: Color? = null,
    clickable: Boolean = true,
    wrapContent: Boolean = false,
    vertical: Arrangement.Vertical = Arrangement.Top,
    horizontal: Alignment.Horizontal = Alignment.CenterHorizontally,
    onClick: (() -> Unit)? = null,
    showBorder: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    val aeroColors = TrinityTheme.aeroColors

    // DEFAULT and FLIGHT_LIST_CARD take theme colors and ignore backgroundColor, so
    // backgroundColor applies only to other types such as COLORED.
    val containerColor: Color = when (type) {
        AppCardType.DEFAULT -> aeroColors.background.card
        AppCardType.FLIGHT_LIST_CARD -> aeroColors.background.flightListCard
        else -> backgroundColor
    }

    // An explicit border color gets the thin width; the theme border gets the hairline width.
    val borderWidth = if (color == null) AeroBorders.borderHairline else AeroBorders.borderThin
    // An explicit color wins even when showBorder is false; with no color and showBorder false the
    // list is empty, so no border is drawn.
    val resolvedBorderColor: Color? = listOfNotNull(
        color,
        if (showBorder) aeroColors.border.primary else null
    ).firstOrNull()
    // The stroke is kept only when the chosen width is greater than 0.dp; otherwise border stays
    // null.
    val border = resolvedBorderColor?.let { BorderStroke(borderWidth, it).takeIf { borderWidth > 0.dp } }

    // fillMaxWidth is chained after the caller's modifier, so with wrapContent true the caller's
    // modifier alone decides the size.
    val baseModifier = modifier
        .then(if (wrapContent) Modifier else Modifier.fillMaxWidth())

    if (onClick != null && clickable) {
        // Tonal elevation is fixed at elevation0, so elevationDp shows only as a shadow.
        Surface(
            onClick = onClick,
            modifier = baseModifier,
            shape = shape,
            color = containerColor,
            tonalElevation = AeroElevations.elevation0,
            shadowElevation = elevationDp,
            border = border,
            interactionSource = remember { MutableInteractionSource() }
        ) {
            Column(
                verticalArrangement = vertical,
                horizontalAlignment = horizontal,
                content = content
            )
        }
    } else {
        // Same styling as the clickable branch, without onClick or an interaction source.
        Surface(
            modifier = baseModifier,
            shape = shape,
            color = containerColor,
            tonalElevation = AeroElevations.elevation0,
            shadowElevation = elevationDp,
            border = border
        ) {
            Column(
                verticalArrangement = vertical,
                horizontalAlignment = horizontal,
                content = content
            )
        }
    }
}
