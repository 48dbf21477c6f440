package com.garneren.mobile.android.ui.base.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * An AppIcon that can be :
 * - clickable (by adding the onClick property)
 * - static (by not adding the onClick property)
 *
 * @property resId resource id of the drawable
 * @property modifier [Modifier] that can be passed by the caller
 * @property color tint color, by default [Color.Unspecified] which uses the current content color
 * @property contentDescription contentDescription of the icon, should be non empty if the icon is clickable
 * @property onClick callback called on click on the icon, if null, then the icon is static
 */
@Composable
fun AppIcon(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    width: Float = AeroDimensions.dimension24.value,
    height: Float = AeroDimensions.dimension24.value,
    onClick: (() -> Unit)? = null,
    contentDescription: String? = null,
) {

    // Read from the configuration so icons resize when the user changes text size.
    val fontScale = LocalConfiguration.current.fontScale
    // Icon size follows the system font scale
    val textSize by remember(fontScale, width, height) {
        // Width and height are taken as dp. Example: 24 at font scale 1.3 gives 31.2.dp.
        derivedStateOf { (width * fontScale).dp to (height * fontScale).dp }
    }
    // A size already set in the caller's modifier constrains this one, since earlier size
    // modifiers win.
    val sizeModifier = modifier
        .size(
            width = textSize.first,
            height = textSize.second,
        )
    if (onClick != null) {
        // On the clickable path the scaled size goes on the button, so the touch area matches the
        // icon. The rectangular shape keeps the click feedback square.
        IconButton(
            onClick = onClick,
            modifier = sizeModifier,
            shape = RectangleShape,
        ) {
            Icon(
                painter = painterResource(resId),
                contentDescription = contentDescription?.ifEmpty { null },
                tint = if (color == Color.Unspecified) LocalContentColor.current else color,
            )
        }
    } else {
        Icon(
            painter = painterResource(resId),
            contentDescription = contentDescription?.ifEmpty { null },
            modifier = sizeModifier,
            tint = if (color == Color.Unspecified) LocalContentColor.current else color,
        )
    }

}

/**
 * An AppIcon that can be :
 * - clickable (by adding the onClick property)
 * - static (by not adding the onClick property)
 *
 * This composable will set the same width and height for the icon
 *
 * @property resId resource id of the drawable
 * @property modifier [Modifier] that can be passed by the caller
 * @property color tint color, by default [Color.Unspecified] which uses the current content color
 * @property contentDescription contentDescription of the icon, should be non empty if the icon is clickable
 * @property onClick callback called on click on the icon, if null, then the icon is static
 */
@Composable
fun AppIconSquare(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    size: Dp = AeroDimensions.dimension24,
    onClick: (() -> Unit)? = null,
    contentDescription: String? = null,
) {

    // Square variant that passes the same size as both width and height.
    AppIcon(
        resId = resId,
        modifier = modifier,
        color = color,
        width = size.value,
        height = size.value,
        onClick = onClick,
        contentDescription = contentDescription,
    )
}
