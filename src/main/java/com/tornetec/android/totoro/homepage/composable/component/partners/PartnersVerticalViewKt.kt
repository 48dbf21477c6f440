/*
 * Renders partner carousel items as a vertical list of rows inside one card. Each row shows an
 * optional image, a title and description, and a chevron, with dividers between rows. Taps report
 * the item and its list index through onPartnerItemClicked. Only rows whose redirectionUrl is
 * non-empty respond to taps. Whether images show is decided from the font scale of the current
 * configuration and applies to every row alike.
 */
package com.tornetec.android.totoro.homepage.composable.component.partners

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccessibilityHelper
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TitleDescriptionView

@Composable
internal fun PartnerVerticalView(
    list: List<HPCarouselComponentItem> = listOf(),
    onPartnerItemClicked: (item: HPCarouselComponentItem, position: Int) -> Unit
) {
    // Reading the configuration here, and keying remember on it, recomputes the image flag only
    // when the configuration changes, such as a new font scale, not on every recomposition.
    val configuration = LocalConfiguration.current
    // Partner images are hidden when a large font scale is used
    val showPartnerImage = remember(configuration) {
        !AccessibilityHelper.isLargeFontScale(configuration)
    }

    // Zero elevation with the theme's card background; padding is added horizontally and on top
    // only, so the card adds no bottom spacing of its own.
    AppCard(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(top = AeroPaddings.padding16),
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.background.card
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty list still draws the card, but with no rows and no dividers.
            list.forEachIndexed { index, item ->
                val testTagSuffix = "hp_inspiration_partners_tag_vertical_"
                // The row is enabled for clicks only when redirectionUrl is neither null nor
                // empty. The click lambda also guards against null, so the callback never receives
                // an item whose URL is null.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = item.redirectionUrl.isNotNullOrEmpty(),
                            onClick = {
                                item.redirectionUrl?.let {
                                    // The index counts every item, including ones without a URL,
                                    // so the position always matches the input list.
                                    onPartnerItemClicked(item, index)
                                }
                            }
                        )
                        .padding(
                            horizontal = AeroPaddings.padding16,
                            vertical = AeroPaddings.padding12
                        )
                        .automationTag("${testTagSuffix}view"),
                    horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When the image is hidden, the weighted title block takes the freed width, so
                    // the row keeps its full width.
                    if (showPartnerImage) {
                        PartnersImageView(
                            imageUrl = item.imageUrl,
                            imageType = item.cardId,
                            automationTag = "${testTagSuffix}image"
                        )
                    }

                    // weight(1f) gives the text all width left over after the image and chevron; a
                    // null title or description becomes an empty string.
                    TitleDescriptionView(
                        modifier = Modifier.weight(1f),
                        title = item.title.orEmpty(),
                        description = item.description.orEmpty(),
                        automationTagPrefix = testTagSuffix
                    )

                    // The chevron is drawn on every row, including rows that are not clickable.
                    AppIconSquare(
                        R.drawable.icon_chevron_right,
                        modifier = Modifier.automationTag("${testTagSuffix}right_icon"),
                        color = TrinityTheme.aeroColors.icon.primary
                    )
                }
                // Dividers go only between rows: for three items they follow indices 0 and 1, but
                // not the last index, 2.
                if (index != list.lastIndex) {
                    AppDivider(modifier = Modifier.automationTag("${testTagSuffix}divider"))
                }
            }
        }
    }
}
