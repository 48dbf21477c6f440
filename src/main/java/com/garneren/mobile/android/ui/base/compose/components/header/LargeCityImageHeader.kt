package com.garneren.mobile.android.ui.base.compose.components.header

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A large header section featuring a city image, or a kid solo image, with a content overlay.
 *
 * @param data Metadata containing the IATA code for the city image and the unaccompanied minor flag.
 * @param heightFraction The header height before font scaling.
 * @param rounded Whether to apply rounded corners to the bottom of the header.
 * @param automationPrefix String prefix for the automation tags.
 * @param content Slot for the composables shown over the image.
 */
@Composable
fun LargeCityImageHeader(
    data: LargeImageHeaderData,
    heightFraction: Dp = defaultHeaderHeight,
    rounded: Boolean = true,
    automationPrefix: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // Dynamically calculate the scale factor for accessibility font scaling
    val configuration = LocalConfiguration.current
    // The header only grows once the font scale goes beyond 1.5
    val fontScaleFactor = remember(configuration) {
        (configuration.fontScale / 1.5f).coerceAtLeast(1f)
    }
    // Height scales linearly with the factor. At a font scale of 2.0 the factor is 2.0 / 1.5 ≈
    // 1.33, so the header is a third taller; at 1.3 it stays at the given height. The bottom clip
    // also trims the image and the scrim.
    Box(
        Modifier
            .fillMaxWidth()
            .height(fontScaleFactor * heightFraction)
            .then(if (rounded) Modifier.clip(RoundedCornerShape(
                bottomStart = AeroRadius.radius8Alt,
                bottomEnd = AeroRadius.radius8Alt
            )) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // The kid solo image takes precedence, so iataCode is ignored while isUM is true.
        if (data.isUM) {
            Image(
                painter = painterResource(R.drawable.v0),
                contentDescription = null,
                modifier = Modifier
                    .automationTag("${automationPrefix}kid_solo_image")
                    .fillMaxHeight(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Only a change of iataCode triggers the cross-fade. The new image fades in over 1000
            // ms while the old one fades out in 700 ms, so the outgoing image is gone before the
            // new one is fully shown.
            AnimatedContent(
                data.iataCode,
                transitionSpec = {
                    fadeIn(tween(1000)) togetherWith fadeOut(tween(700))
                },
                label = "Header animation",
            ) {
                CityThemedImage(
                    iataCode = it,
                    placeholderRes = R.drawable.s,
                    modifier = Modifier
                        .automationTag("${automationPrefix}city_themed_image")
                        .fillMaxHeight()
                )
            }
        }

        // Content Container with Scrim
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            TrinityTheme.aeroColors.backgroundColors.headerScrim,
                            Color.Transparent,
                            TrinityTheme.aeroColors.backgroundColors.headerScrim
                        )
                    )
                )
                .padding(PaddingValues(AeroPaddings.padding16))
                .fillMaxHeight()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Content is laid out from the top and centered horizontally. The gradient is applied
            // before the padding, so it also covers the padded edges: scrim color at the top and
            // bottom, transparent in the middle.
            content()
        }
    }
}

private val defaultHeaderHeight = AeroDimensions.dimension320
