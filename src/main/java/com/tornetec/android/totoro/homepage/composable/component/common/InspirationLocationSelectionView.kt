/*
 * Renders an inspiration header: a subtitle with the origin location name (and optionally a
 * chevron) that the user can tap to change the origin, then an optional title row with a "View
 * all" link. The caller owns all state and passes the texts, loading flag and click callbacks;
 * this function only lays them out and forwards taps. While isLoading is true every visible part
 * gets a shimmer and all click handlers are disabled.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Every automation tag is the given prefix followed by a fixed suffix, so a prefix of "home_"
 * gives tags such as "home_sub_title" and "home_view_all".
 */
@Composable
fun InspirationLocationSelectionView(
    isLoading: Boolean = false,
    /** Prefix string for automation testing tags */
    automationTagPrefix: String,
    /** Optional title; the title row is shown only when both this and [viewAllRes] are set */
    titleRes: Int? = null,
    /** Subtitle text */
    subTitleRes: Int,
    /** Optional text for "View all" link; shown only when [titleRes] is set too */
    viewAllRes: Int? = null,
    originLocationName: String,

    /** If true, origin is clickable (show chevron) */
    isOriginClickable: Boolean = false,
    /** Callback when origin is clicked */
    onOriginClick: () -> Unit = {},
    /** Callback when "View all" is clicked */
    onViewAllClick: () -> Unit = {}
) {
    // Stacks the location line above the optional title row, 4 units of padding apart.
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4)
    ) {
        // Location selection
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4)
        ) {
            // Subtitle
            AppText(
                modifier = Modifier
                    .shimmer(visible = isLoading)
                    .automationTag(automationTagPrefix + "sub_title"),
                type = AeroTextType.Body.SM.Medium,
                text = stringResource(id = subTitleRes)
            )

            // Keeps the origin name and chevron together as one item so FlowRow moves them to the
            // next line as a unit rather than splitting them.
            Row {
                // Origin Location Name
                AppText(
                    modifier = Modifier
                        .weight(.65f, fill = false)
                        .shimmer(visible = isLoading)
                        .automationTag(automationTagPrefix + "origin_location_name")
                        .clickableDebounce(enabled = !isLoading) {
                            // The click handler is attached whenever not loading, but the callback
                            // runs only when isOriginClickable, so a non-clickable origin ignores
                            // taps.
                            if(isOriginClickable) onOriginClick()
                        },
                    type = AeroTextType.Body.SM.Bold,
                    text = originLocationName,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = TrinityTheme.aeroColors.text.link
                )


                // Chevron for clickable origin
                if (isOriginClickable) {

                    // With both weights non-filling, the name can take at most 0.65/0.70, about
                    // 93%, of the row width before it is ellipsized, and the chevron keeps its
                    // share. Without the chevron the name is the only weighted child and may use
                    // the whole row.
                    AppIconSquare(
                        modifier = Modifier
                            .weight(.05f, fill = false)
                            .shimmer(visible = isLoading)
                            .align(Alignment.CenterVertically)
                            .automationTag(automationTagPrefix + "select_country_icon")
                            .clickableDebounce(enabled = !isLoading) { onOriginClick() },
                        resId = R.drawable.icon_chevron_down,
                        color = TrinityTheme.aeroColors.text.link,
                        size = AeroDimensions.dimension16
                    )
                }
            }
        }
        // Both resources are needed for the row; the null check also smart-casts them to Int for
        // stringResource below.
        if(titleRes != null && viewAllRes != null) {
            // The link is measured first and the weighted title then takes the remaining width,
            // with 16 units of spacing between them.
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
                verticalAlignment = Alignment.CenterVertically
            ) {


                // Weight 1f lets the title grow up to two lines without pushing the link out of
                // the row; longer titles are ellipsized.
                AppText(
                    modifier = Modifier
                        .shimmer(visible = isLoading)
                        .weight(1f)
                        .automationTag(automationTagPrefix + "title"),
                    type = AeroTextType.Headline.LG,
                    text = stringResource(id = titleRes),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                // Aligned to the bottom of the row, the link lines up with the last line of a
                // two-line title; the whole Row is one debounced tap target carrying the
                // "view_all" tag.
                Row(
                    modifier = Modifier
                        .shimmer(visible = isLoading)
                        .wrapContentHeight()
                        .align(Alignment.Bottom)
                        .clickableDebounce(enabled = !isLoading) { onViewAllClick() }
                        .automationTag(automationTagPrefix + "view_all"),
                    horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4)
                ) {
                    // The link label has no tag of its own; tests reach it through the parent
                    // Row's tag.
                    AppText(
                        type = AeroTextType.Body.MD.Medium,
                        text = stringResource(id = viewAllRes)
                    )
                    // The arrow is centered vertically against the label so the two read as one
                    // link.
                    AppIconSquare(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        resId = R.drawable.icon_arrow_right,
                        color = TrinityTheme.aeroColors.icon.primary,
                        size = AeroDimensions.dimension16
                    )
                }
            }
        }




    }
}
