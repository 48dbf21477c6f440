/*
 * Renders the header for a home-page inspiration section in two rows. The first row is a subtitle
 * followed by the origin location name, with a chevron shown only when the origin can be changed.
 * The second row is a bold title with an optional "view all" link. One isLoading flag drives every
 * interactive and text element: it applies shimmer and disables each debounced click handler.
 * Every tagged element gets an automation tag made by appending a fixed suffix to the caller's
 * prefix, so UI tests can locate it.
 */
package com.tornetec.android.totoro.homepage.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

import com.tornetec.android.totoro.R

/**
 * These suffixes are appended to automationTagPrefix, so a prefix of "home_" yields tags such as
 * "home_sub_title" and "home_view_all".
 */
private const val subTitle = "sub_title"
private const val originLocation = "origin_location_name"
private const val selectCountryIcon = "select_country_icon"
private const val title = "title"
private const val viewAll = "view_all"

/**
* Inspiration Location Selection View on the home page.
* @param isLoading whether shimmer placeholders are shown and clicks are disabled
* @param automationTagPrefix, for UIAutomation tests
* @param titleRes section title
* @param subTitleText "inspirational offers from" text
* @param viewAllRes "View all" text
* @param originLocationName name of the origin location
* @param isOriginClickable Whether user can pick new "origin" location
* @param onSelectOriginClicked callback
* @param onViewAllClicked callback
* */
@Composable
fun InspirationLocationSelectionView(
    isLoading: Boolean = false,
    automationTagPrefix: String,
    titleRes: Int,
    subTitleText: Int,
    viewAllRes: Int? = null,
    originLocationName: String,
    isOriginClickable: Boolean = false,
    onSelectOriginClicked: () -> Unit = {},
    onViewAllClicked: () -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs)) {
        // A FlowRow instead of a Row lets the location group drop to its own line when the
        // subtitle and location name together exceed the available width.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
            modifier = Modifier.fillMaxWidth()
        ) {
            AppText(
                modifier = Modifier
                    .shimmer(isLoading)
                    .automationTag(automationTagPrefix + subTitle),
                true,
                text = stringResource(subTitleText),
                color = TrinityTheme.colors.primaryText,
                style = TextType.Header.SubTitle1
            )
            // location with potential caret
            Row {
                // Weight 0.65 with fill = false caps the name at its share of the Row's space
                // without stretching short names. With the chevron's 0.05 the total is 0.7, so the
                // name may take up to about 93% and the icon about 7%. A long name is ellipsized
                // on one line rather than pushing the chevron out.
                AppText(
                    modifier = Modifier
                        .weight(0.65f, fill = false)
                        .shimmer(isLoading)
                        .automationTag(automationTagPrefix + originLocation)
                        .clickableDebounce(enabled = !isLoading) {
                            // The name accepts taps whenever loading is finished, but the callback
                            // only runs when the origin is selectable; otherwise the tap does
                            // nothing.
                            if (isOriginClickable) {
                                onSelectOriginClicked()
                            }
                        },
                    true,
                    text = originLocationName,
                    color = TrinityTheme.colors.linkText,
                    style = TextType.Header.SubTitle1,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The chevron exists only for a selectable origin. Both it and the name invoke the
                // same onSelectOriginClicked callback.
                if (isOriginClickable) {
                    AppIcon(
                        R.drawable.icon_chevron_down,
                        modifier = Modifier
                            .weight(0.05f, fill = false)
                            .shimmer(isLoading)
                            .align(Alignment.CenterVertically)
                            .automationTag(automationTagPrefix + selectCountryIcon)
                            .clickableDebounce(enabled = !isLoading) {
                                onSelectOriginClicked()
                            },
                        tint = TrinityTheme.colors.linkText,
                        size = AeroDimensions.aero_asset_size_xs,
                    )
                }
            }
        }
        // This row centers its children vertically by default; the view-all link overrides that
        // below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all width left after the unweighted view-all link is
            // measured, so the link keeps its natural size. A long title wraps to two lines and
            // then ellipsizes.
            AppText(
                modifier = Modifier
                    .shimmer(isLoading)
                    .weight(1f)
                    .automationTag(automationTagPrefix + title),
                text = stringResource(titleRes),
                color = TrinityTheme.colors.primaryText,
                style = TextType.Header.Title2Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // to get our view all at the bottom of the "text block"
            if (viewAllRes != null) {
                // align(Alignment.Bottom) overrides the row's centering, so when the title spans
                // two lines the link lines up with the last line. The whole text-and-arrow group
                // is one debounced click target, disabled while loading.
                Row(modifier = Modifier
                    .shimmer(isLoading)
                    .wrapContentSize()
                    .align(Alignment.Bottom)
                    .clickableDebounce(enabled = !isLoading) {
                        onViewAllClicked()
                    }
                    .automationTag(automationTagPrefix + viewAll),
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs)
                ) {
                    // The link text and arrow carry no shimmer of their own because the enclosing
                    // Row's modifier already applies it.
                    AppText(
                        text = stringResource(viewAllRes),
                        color = TrinityTheme.colors.primaryText,
                        style = TextType.Body.Body1Medium
                    )
                    AppIcon(
                        R.drawable.icon_arrow_right,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = TrinityTheme.colors.primaryText,
                        size = AeroDimensions.aero_asset_size_xs
                    )
                }
            }
        }
    }
}

@Composable
@AppPreview
private fun PreviewInspirationLocationSelectionView() {
    AppTheme {
    }
}
