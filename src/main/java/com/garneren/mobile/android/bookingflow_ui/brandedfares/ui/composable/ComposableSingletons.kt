/*
 * Builds fixed composable lambdas for a loading skeleton of the branded fares card and for
 * previews of that screen and its card items. The skeleton stacks a full-width shimmering header,
 * a column of shimmering text placeholders and a row with a shimmering button. The preview lambdas
 * call BrandedFaresLoadingScreen and the item composables with sample arguments and no-op
 * callbacks. None of the lambdas holds state, so each can be invoked inside any composition
 * without setup.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.G
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

internal object BrandedFaresLoadingScreenSingletons {
    /**
     * Loading card content: shimmer header, skeleton text lines and a placeholder button.
     */
    val loadingCardContent: @Composable (ColumnScope.() -> Unit) = {
        Box(
            Modifier
                .shimmer(true)
                .fillMaxWidth()
                .height(56.dp)
        )
        Column(Modifier.padding(horizontal = AeroPaddings.contentPadding)) {
            // Opens the placeholder column with topSpacing, which sets the gap below the 56 dp
            // shimmer header.
            Spacer(Modifier.height(AeroDimensions.topSpacing))
            // The first placeholder is a 180 dp block, much taller than the three itemHeight lines
            // that follow it.
            AppText(
                Modifier.shimmer(true, RoundedCornerShape(AeroRadius.cornerRadius), height = 180.dp),
                text = ""
            )
            // Each of the three lines is preceded by itemSpacing, so the column ends up with four
            // placeholders: one tall block and three short lines.
            repeat(3) {
                Spacer(Modifier.height(AeroDimensions.itemSpacing))
                AppText(
                    Modifier.shimmer(true, RoundedCornerShape(AeroRadius.cornerRadius), height = AeroDimensions.itemHeight),
                    text = ""
                )
            }
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.contentPadding),
            horizontalArrangement = Arrangement.f(),
            verticalAlignment = Alignment.l()
        ) {
            // Shimmer receives explicit width and height here, which sizes the placeholder button
            // to buttonWidth by itemHeight, and the empty click handler makes a tap do nothing.
            AppButton(
                Modifier.shimmer(
                    true,
                    RoundedCornerShape(AeroRadius.cornerRadius),
                    width = AeroDimensions.buttonWidth,
                    height = AeroDimensions.itemHeight
                ),
                ""
            ) {}
        }
    }

    /**
     * Preview content: the branded fares loading screen.
     */
    val loadingScreenPreviewContent: @Composable (() -> Unit) = {
        BrandedFaresLoadingScreen(title = "")
    }
}

internal object BrandedFaresCardItemsSingletons {
    /**
     * Preview content: the SAF item.
     */
    val safContent: @Composable (() -> Unit) = {
        Column(Modifier.padding(AeroPaddings.contentPadding)) {
            // The empty trailing lambda is the item's callback, so the preview does nothing when
            // it is used.
            BrandedFaresSafItem(
                title = "",
                text = "30% of additional sustainable aviation fuel (SAF)**"
            ) {}
        }
    }

    /**
     * Preview content: a value item and an action item separated by a divider.
     */
    val previewContent: @Composable (() -> Unit) = {
        Column(
            Modifier
                .padding(AeroPaddings.contentPadding)
                .G()
        ) {
            // isSelected set to false and a count of 100 give the value item fixed sample data for
            // the preview.
            BrandedFaresValueItem(title = "", isSelected = false, count = 100) {}
            // The divider sits between the value item and the action item, so the preview shows
            // both separated within one column.
            AppDivider()
            BrandedFaresActionItem(title = "") {}
        }
    }
}
