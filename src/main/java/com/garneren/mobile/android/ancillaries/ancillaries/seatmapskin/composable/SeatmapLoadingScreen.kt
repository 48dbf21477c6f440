/*
 * Shows a centered loading placeholder for either the seat map or an upsell flow: a circular,
 * shimmering illustration above a headline and a subtitle. One LoadingType value drives three
 * separate when expressions, which pick the drawable, the title and the subtitle. The two upsell
 * types share both strings and differ only in their image.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ui.base.compose.components.shimmer.imageShimmering
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Each when has no else branch, so any new LoadingType value must get a branch in all three or the
 * code will not compile.
 */
@Composable
fun SeatMapLoadingScreen(
    loadingType: LoadingType
) {
    // The outer column spans the full width. Its vertical centering only shows when a parent gives
    // it more height than its content needs.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The null contentDescription makes accessibility services skip the image, leaving the
            // text below to describe the screen. Because clip comes before imageShimmering,
            // anything the shimmer draws stays inside the 176 dp circle.
            Image(
                painter = painterResource(
                    when (loadingType) {
                        LoadingType.SeatMap -> R.drawable.seatmap_loading
                        // For example, PremiumUpsell selects premium_upsell_loading, while its
                        // title and subtitle are the shared upsell strings.
                        LoadingType.PremiumUpsell -> R.drawable.premium_upsell_loading
                        LoadingType.BusinessUpsell -> R.drawable.business_upsell_loading
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(176.dp)
                    .automationTag("seatmap_loading_image")
                    .then(Modifier.clip(CircleShape))
                    .imageShimmering()
            )
            // The automation tags give UI tests stable handles for the image, title and subtitle.
            AppText(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding32)
                    .automationTag("seatmap_loading_title"),
                type = AeroTextType.Headline.MD,
                text = stringResource(
                    when (loadingType) {
                        LoadingType.SeatMap -> R.string.seatmap_loading_title
                        LoadingType.PremiumUpsell,
                        LoadingType.BusinessUpsell -> R.string.upsell_loading_title
                    }
                ),
                textAlign = TextAlign.Center
            )
            // No type is passed here, so the subtitle uses AppText's default style, smaller than
            // the title's Headline.MD.
            AppText(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding8)
                    .automationTag("seatmap_loading_subtitle"),
                text = stringResource(
                    when (loadingType) {
                        LoadingType.SeatMap -> R.string.seatmap_loading_subtitle
                        LoadingType.PremiumUpsell,
                        LoadingType.BusinessUpsell -> R.string.upsell_loading_subtitle
                    }
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}
