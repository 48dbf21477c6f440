/*
 * Draws one row of a location search list: an optional tinted icon, a title over a subtitle, an
 * optional end title on the right, and a divider underneath unless the row is the last one. The
 * title and the end title always go through GetTextWithHighlightedQuery with searchQuery. The
 * subtitle goes through it only when searchType is All; otherwise it is a plain AppText. Each text
 * and the icon carry a shimmer modifier driven by searchItem.isLoading, so the same layout serves
 * both the loading and the loaded state. Every automation tag is automationTagPrefix plus a fixed
 * suffix, so rows that share a prefix get identical tags.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Holds no state of its own: what it shows comes from its parameters, and a tap on the row is
 * reported only through onClick. With the defaults the row is a non-last All-mode item with an
 * empty query and prefix, so its wrapper tag becomes "_selection_wrapper".
 */
@Composable
fun AppLocationSearchItemComposable(
    searchItem: AppLocationSearchItem,
    searchQuery: String = "",
    automationTagPrefix: String = "",
    backgroundColor: Color = TrinityTheme.aeroColors.background.surface,
    isLastItem: Boolean = false,
    searchType: AppLocationSearchTypeEnum = AppLocationSearchTypeEnum.All,
    onClick: () -> Unit = {},
) {
    // The background sits on the outer column, so the divider below the row is drawn on the same
    // backgroundColor as the row.
    Column(modifier = Modifier.background(backgroundColor)) {
        // clickableDebounce comes after padding, so the clickable region is the content area
        // inside the 16 padding, not the padded band around it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("${automationTagPrefix}_selection_wrapper")
                .padding(AeroPaddings.padding16)
                .clickableDebounce {
                    onClick()
                }
        ) {
            // The icon and its 8 spacer are emitted together only when labelTypeIcon is non-null,
            // so without an icon the text column starts at the row's padding edge.
            searchItem.labelTypeIcon?.let { icon ->
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        // Shimmer dedicated modifier
                        .shimmer(visible = searchItem.isLoading)
                        .automationTag("${automationTagPrefix}_icon")
                        .size(AeroDimensions.dimension24)
                        .align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(TrinityTheme.aeroColors.icon.primary)
                )

                Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
            }

            // weight(1f) gives the text column all the width left after the icon and the end
            // title, which keeps the end title pinned to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                // dynamic --> no i18n needed
                @Suppress("HardCodedStringDetect")
                GetTextWithHighlightedQuery(
                    modifier = Modifier
                        // Shimmer dedicated modifier
                        .shimmer(
                            visible = searchItem.isLoading,
                            width = AeroDimensions.dimension24,
                            height = AeroDimensions.dimension20,
                        ),
                    text = searchItem.title,
                    automationTagPrefix = automationTagPrefix + "_title",
                    query = searchQuery,
                    originalTextType = AeroTextType.Body.MD.Medium
                )
                // This spacer exists only while loading and separates the two shimmer placeholders
                // (24x20 and 120x12); once loaded, the subtitle sits directly under the title.
                if (searchItem.isLoading) {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                }

                // In All mode the query is highlighted in the subtitle as well as the title; in
                // Title mode the subtitle stays plain secondary text.
                if (searchType == AppLocationSearchTypeEnum.All) {
                    // dynamic --> no i18n needed
                    @Suppress("HardCodedStringDetect")
                    GetTextWithHighlightedQuery(
                        modifier = Modifier
                            // Shimmer dedicated modifier
                            .shimmer(
                                visible = searchItem.isLoading,
                                width = AeroDimensions.dimension120,
                                height = AeroDimensions.dimension12,
                            ),
                        text = searchItem.subTitle.orDash(),
                        automationTagPrefix = automationTagPrefix + "_subtitle",
                        query = searchQuery,
                        originalTextType = AeroTextType.Label.MD.Regular,
                        color = TrinityTheme.aeroColors.text.secondary
                    )
                } else {
                    // The tag matches the "_subtitle" suffix used in the All branch, so tests can
                    // look up the subtitle under the same name in either mode.
                    @Suppress("HardCodedStringDetect") // dynamic data (no i18n)
                    AppText(
                        modifier = Modifier
                            // Shimmer dedicated modifier
                            .shimmer(
                                visible = searchItem.isLoading,
                                width = AeroDimensions.dimension120,
                                height = AeroDimensions.dimension12
                            )
                            .automationTag("${automationTagPrefix}_subtitle"),
                        type = AeroTextType.Label.MD.Regular,
                        text = searchItem.subTitle.orDash(),
                        color = TrinityTheme.aeroColors.text.secondary,
                        textAlign = TextAlign.Start
                    )
                }
            }

            // An empty endTitle removes the whole element, including its 16 start padding. A
            // non-empty one is uppercased before highlighting, so "abc" is shown as "ABC", while
            // searchQuery is passed through unchanged.
            if (searchItem.endTitle.isNotEmpty()) {
                @Suppress("HardCodedStringDetect") // dynamic data (no i18n)
                GetTextWithHighlightedQuery(
                    modifier = Modifier
                        // Shimmer dedicated modifier
                        .shimmer(
                            visible = searchItem.isLoading,
                            height = AeroDimensions.dimension16
                        )
                        .align(Alignment.CenterVertically)
                        .padding(start = AeroPaddings.padding16),
                    textAlign = TextAlign.End,
                    text = searchItem.endTitle.uppercase(),
                    automationTagPrefix = automationTagPrefix + "_iata",
                    query = searchQuery,
                    originalTextType = AeroTextType.Headline.LG
                )
            }
        }
        // isLastItem is the only input that controls the divider, which is inset 16 on both sides
        // and left out after the last row.
        if (isLastItem.not()) {
            AppDivider(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
            )
        }
    }
}
