/*
 * Renders a holiday offers section with a headline and a tappable image card, shown only for one
 * experiment variation. The caller supplies the title, the click action and the variation key
 * through HolidayOffersUiData, plus a base automation tag from which each child's test tag is
 * built. Any other variation renders nothing.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.search.model.HolidayOffersUiData
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun bookingSearchHolidayOffersComposable(
    modifier: Modifier = Modifier,
    automationTag: String,
    holidayOffersUiData: HolidayOffersUiData
) {
    // The variation's key string must match exactly; any other value renders no UI at all.
    if (holidayOffersUiData.variation == OptimizelyVariationType.VARIATION_B_HOLIDAYS.key) {
        Column {
            // Every child tag shares this prefix, so a base tag of "search" yields
            // "search_ebt_holiday_offers_title", plus "_card", "_image" and "_description".
            val holidayOffersTag = automationTag + "_ebt_holiday_offers"
            AppText(
                modifier = modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("${holidayOffersTag}_title"),
                type = AeroTextType.Headline.MD,
                text = holidayOffersUiData.tabTitle
            )

            // Tapping anywhere on the card, image and text included, goes through
            // clickableDebounce to the callback from the data.
            AppCard(
                modifier = modifier
                    .padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding12
                    )
                    .clickableDebounce { holidayOffersUiData.onCardClicked.invoke() }
                    .automationTag("${holidayOffersTag}_card")
            ) {
                // With no content description, accessibility services skip the image. FillWidth
                // scales it to the card width inside the fixed height.
                Image(
                    painter = painterResource(id = R.drawable.holiday_offers_image),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AeroDimensions.dimension120)
                        .automationTag("${holidayOffersTag}_image"),
                    contentScale = ContentScale.FillWidth
                )

                // This text comes from a string resource, so only the title changes with the data.
                AppText(
                    modifier = Modifier
                        .padding(AeroPaddings.padding16)
                        .automationTag("${holidayOffersTag}_description"),
                    type = AeroTextType.Body.MD.Bold,
                    text = stringResource(R.string.holiday_offers_description)
                )
            }
        }
    }
}
