/*
 * Supplies fixed lazy-list items for a cabin upsell bottom sheet: three vertical spacers of theme
 * heights and a headline that introduces the perks list. Each one is a single shared instance held
 * by the object, so adding it to a list allocates no new lambda. None of the items depends on
 * another, so the caller decides their order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

object ComposableSingletonsSeatmapCabinUpsellBottomSheetKt {
    /**
     * Gap with the height of AeroDimensions.dimension20. The three spacer items differ only in
     * which theme dimension sets the height.
     */
    val spacer20Item: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(AeroDimensions.dimension20)
        )
    }

    val spacer24Item: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(AeroDimensions.dimension24)
        )
    }

    /**
     * Perks list header padded by padding12 at the start, end and bottom but by padding24 on top,
     * so it sits further from the item above. The automation tag string is passed as written,
     * braces included, so any lookup must match it exactly.
     */
    val perksListTitleItem: @Composable LazyItemScope.() -> Unit = {
        AppText(
            modifier = Modifier
                .padding(
                    start = AeroPaddings.padding12,
                    top = AeroPaddings.padding24,
                    end = AeroPaddings.padding12,
                    bottom = AeroPaddings.padding12,
                )
                .automationTag("{cabin_upsell_}perks_list_title"),
            textType = AeroTextType.Headline.SM,
            text = stringResource(
                R.string.cabin_upsell_perks_list_title
            )
        )
    }

    val spacer16Item: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(AeroDimensions.dimension16)
        )
    }

}
