package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.button.extension.getBorderStroke
import com.garneren.mobile.android.ui.base.compose.components.button.extension.getButtonHeight
import com.garneren.mobile.android.ui.base.compose.components.button.extension.getContentPadding
import com.garneren.mobile.android.ui.base.compose.components.button.extension.getPadding
import com.garneren.mobile.android.ui.base.compose.components.button.extension.getTextColor
import com.garneren.mobile.android.ui.base.compose.components.button.extension.getTextType
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

/**
 * A reusable app button component with various styles and sizes.
 *
 * This button provides consistent styling for the different button styles and supports
 * optional icons positioned before or after the text.
 * The button adapts to different sizes and states (enabled/disabled).
 *
 * @param modifier Modifier to be applied to the button
 * @param text The text to be displayed on the button
 * @param style The visual style of the button
 * @param size The size variant of the button
 * @param enabled Whether the button is enabled or disabled
 * @param fullWidth Whether the button should take the full available width
 * @param icon Optional drawable resource ID to display as a square icon
 * @param iconUrl Optional URL of the icon to be displayed
 * @param iconPosition Position of the icon relative to the text
 * @param onClick Callback invoked when the button is clicked
 */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    text: String,
    style: AppButtonStyle = AppButtonStyle.PRIMARY,
    size: AppButtonSize = AppButtonSize.DEFAULT,
    enabled: Boolean = true,
    fullWidth: Boolean = true,
    @DrawableRes icon: Int? = null,
    iconUrl: String? = null,
    iconPosition: AppButtonIconPosition = AppButtonIconPosition.DEFAULT,
    onClick: () -> Unit
) {
    // Applied to both the button and the inner Row, so when fullWidth is true the Row also spans
    // the button and its arrangement from iconPosition can place content across the full width;
    // otherwise both wrap their content.
    val widthModifier = if (fullWidth) {
        Modifier.fillMaxWidth()
    } else {
        Modifier
    }

    // Shared by the text and the drawable icon so both follow the enabled state; URL icons are not
    // tinted.
    val fontColor = style.getTextColor(enabled)

    Button(
        onClick = { onClick() },
        modifier = modifier
            .defaultMinSize(
                minHeight = style.getButtonHeight(size)
            )
            .then(widthModifier),
        enabled = enabled,
        shape = RoundedCornerShape(AeroRadius.radius8),
        colors = ButtonDefaults.buttonColors(
            containerColor = style.containerColor,
            disabledContainerColor = style.disabledContainerColor
        ),
        contentPadding = PaddingValues(
            horizontal = style.getPadding(),
            vertical = style.getContentPadding(size)
        ),
        border = style.getBorderStroke(enabled)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = iconPosition.arrangement,
            modifier = widthModifier
        ) {
            // Only END and CENTERED_END put icons after the text; every other position puts them
            // before it. If both iconUrl and icon are set, both are drawn, URL icon first.
            val isIconEnd = iconPosition == AppButtonIconPosition.END || iconPosition == AppButtonIconPosition.CENTERED_END
            if (!isIconEnd) {
                iconUrl?.let {
                    AppButtonIconWithUrl(iconUrl = iconUrl)
                }
                icon?.let {
                    AppButtonIcon(icon = icon, color = fontColor)
                }
            }

            AppText(
                type = style.getTextType(size),
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                color = fontColor
            )

            if (isIconEnd) {
                iconUrl?.let {
                    // Here enabled = true means the icon follows the text, so its spacing goes on
                    // its start side.
                    AppButtonIconWithUrl(iconUrl = iconUrl, enabled = true)
                }
                icon?.let {
                    AppButtonIcon(icon = icon, color = fontColor, enabled = true)
                }
            }
        }
    }
}

/**
 * Renders an icon within the button.
 *
 * @param icon Drawable resource ID for the icon to display
 * @param color Color to tint the icon
 * @param enabled Whether the icon follows the text, which puts the spacing on its start side instead of its end side
 */
@Composable
private fun AppButtonIcon(
    @DrawableRes icon: Int,
    color: Color,
    enabled: Boolean = false
) {
    val iconPadding = AeroPaddings.padding4

    // The spacing always sits on the side facing the text.
    val modifier = if (enabled) {
        Modifier.padding(start = iconPadding)
    } else {
        Modifier.padding(end = iconPadding)
    }

    AppIconSquare(
        resId = icon,
        modifier = Modifier.then(modifier),
        color = color
    )
}

/**
 * Renders an icon from a URL within the button, scaled with the font scale. Nothing is shown for an empty URL.
 *
 * @param iconUrl URL of the icon to display
 * @param enabled Whether the icon follows the text, which puts the spacing on its start side instead of its end side
 */
@Composable
private fun AppButtonIconWithUrl(
    iconUrl: String,
    enabled: Boolean = false
) {
    val fontScale = LocalConfiguration.current.fontScale
    // Keyed on fontScale, so the size is recomputed only when the font scale changes; at a scale
    // of 1.5 each side is 1.5 times dimens24.
    val iconSizes by remember(fontScale) {
        derivedStateOf {
            (AeroDimensions.dimension24 * fontScale) to (AeroDimensions.dimension24 * fontScale)
        }
    }
    // An empty URL adds neither an image nor its padding, so the text keeps no stray gap.
    if(iconUrl.isNotEmpty()){
        val iconPadding = AeroPaddings.padding4

        val modifier = if (enabled) {
            Modifier.padding(start = iconPadding)
        } else {
            Modifier.padding(end = iconPadding)
        }

        ImgStaticUrlFixedImage(
            url = iconUrl,
            placeholderRes = null,
            contentDescription = null,
            modifier = Modifier.then(modifier),
            height = iconSizes.first,
            width = iconSizes.second,
            scale = ContentScale.Fit,
        )
    }

}
