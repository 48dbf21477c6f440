package com.garneren.mobile.android.ui.base.compose.components.shimmer

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

/**
 * A modifier for shimmer loading state of compose view. Use [shimmer] extension to custom your own elements on the app.
 *
 * @param visible flag use to set placeholder visibility.
 * @param shape shape of placeholder element. default is a small rounded corner element.
 * @param color color of placeholder element show during loading.
 * @param height height of placehoder element.
 * @param width width of placeholder element.
 */
@Composable
fun Modifier.shimmer(
    visible: Boolean,
    shape: Shape = RoundedCornerShape(AeroRadius.radius4),
    color: ShimmerColor = ShimmerColor.DARK,
    height: Dp? = null,
    width: Dp? = null,
): Modifier {
    // The highlight is the opposite shade of the base, so the shimmer stays visible. DARK draws a
    // light highlight, LIGHT a dark one, and TRANSPARENT a light highlight over an invisible base.
    val highlightColor = when (color) {
        ShimmerColor.TRANSPARENT -> TrinityTheme.aeroColors.background.light
        ShimmerColor.LIGHT -> {
            TrinityTheme.aeroColors.background.dark
        }
        ShimmerColor.DARK -> {
            TrinityTheme.aeroColors.background.light
        }
    }
    // This shadows the parameter, so from here on `color` is the resolved Color passed to
    // placeholder, not the ShimmerColor.
    val color = when (color) {
        ShimmerColor.TRANSPARENT -> Color.Transparent
        ShimmerColor.DARK -> TrinityTheme.aeroColors.background.dark
        ShimmerColor.LIGHT -> TrinityTheme.aeroColors.background.light
    }
    val modifier = this
        .then(DTFunctionNameModifier("shimmer-d3XC5EM"))
        .then(
            if (visible && height != null) {
                // The size is forced only while loading. Once visible is false, the real content
                // keeps its own measured size.
                Modifier.height(height)
            } else Modifier,
        )
        .then(
            if (visible && width != null) {
                Modifier.width(width)
            } else Modifier,
        )

    // Applied after the size modifiers so the placeholder fills the height and width set above.
    return modifier.placeholder(
        visible = visible,
        shape = shape,
        color = color,
        highlight = PlaceholderHighlight.shimmer(highlightColor),
    )
}

/**
 * A shimmer placeholder over a whole box (a card, a text, an image) while it loads: the [shimmer]
 * modifier with the box's shape, or a rounded rectangle of [cornerRadius] when no shape is given.
 *
 * @param visible flag use to set placeholder visibility.
 * @param shape shape of placeholder element; when null, a rounded corner of [cornerRadius].
 * @param cornerRadius corner radius of the placeholder when no shape is given.
 * @param color color of placeholder element show during loading.
 * @param height height of placehoder element.
 * @param width width of placeholder element.
 */
@Composable
fun Modifier.shimmerBox(
    visible: Boolean,
    shape: Shape? = null,
    cornerRadius: Dp = AeroRadius.radius4,
    color: ShimmerColor = ShimmerColor.DARK,
    height: Dp? = null,
    width: Dp? = null,
): Modifier = shimmer(
    visible = visible,
    shape = shape ?: RoundedCornerShape(cornerRadius),
    color = color,
    height = height,
    width = width,
)
