/*
 * Renders a scrollable list of offer cards, one for each BundleCardData entry, each showing an
 * image, a badge, a title, a description and an old price beside a current price. The composable
 * keeps no state, so the screen depends only on the list and callback passed in. A tap on a card
 * hands that entry's bundleId to onBundleClick, and the caller decides what happens next. Every
 * visible element gets an automation tag, and the list root carries a Dynatrace function-name
 * modifier.
 */
package com.garneren.mobile.android.ancillaries.bundles.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.bundles.model.BundleCardData
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Composable that displays a list of bundles.
 *
 * @param bundleCardData List of [BundleCardData] objects to be displayed.
 * @param onBundleClick Callback triggered when a bundle is clicked.
 */
@Composable
internal fun BundleListContent(
    bundleCardData: List<BundleCardData>,
    onBundleClick: (String) -> Unit
) {
    // The Dynatrace modifier comes first through then, so the list is labelled with the name
    // BundleListContent. The background is drawn over the full size, so an empty list still shows
    // the primary background colour with no cards.
    LazyColumn(
        modifier = Modifier
            .then(DTFunctionNameModifier("BundleListContent"))
            .fillMaxSize()
            .background(color = TrinityTheme.aeroColors.background.primary)
    ) {
        // No key is passed, so items are tracked by position only. Each entry produces one card
        // followed by a spacer. The click lambda captures that entry's bundleId, so tapping the
        // third card sends the third entry's id.
        items(bundleCardData) { data ->
            AppCard(
                modifier = Modifier
                    .automationTag("bundle_screen_card")
                    .padding(horizontal = AeroPaddings.padding16),
                onClick = { onBundleClick(data.bundleId) }
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // imageCardId is resolved as a drawable resource through painterResource.
                        // Because contentDescription is null, accessibility services treat the
                        // image as decorative.
                        Image(
                            painter = painterResource(data.imageCardId),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(AeroPaddings.padding12)
                                .automationTag("bundle_screen_image")
                        )
                        Column(
                            modifier = Modifier.padding(AeroPaddings.padding16),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The circle-shaped highlight background sits behind the text, and the
                            // text's own 12 horizontal and 4 vertical padding lies inside the Box.
                            // Together these make a pill-shaped badge larger than the label.
                            Box(
                                modifier = Modifier
                                    .background(
                                        color = TrinityTheme.aeroColors.surface.highlight,
                                        shape = CircleShape
                                    )
                            ) {
                                // The label comes from a string resource, so it is the same on
                                // every card. Kotlin's uppercase uses the invariant locale, so the
                                // casing does not change with the device language.
                                AppText(
                                    modifier = Modifier
                                        .automationTag("bundle_screen_special_offers")
                                        .padding(
                                            horizontal = AeroPaddings.padding12,
                                            vertical = AeroPaddings.padding4
                                        ),
                                    type = AeroTextType.Label.MD.Bold,
                                    text = stringResource(id = R.string.bundle_special_offers).uppercase(),
                                    color = TrinityTheme.aeroColors.text.inverse,
                                    textAlign = TextAlign.Center
                                )
                            }
                            // The title and description show the model strings exactly as given,
                            // with no formatting. Top padding of 12 spaces each one below the
                            // element above it.
                            AppText(
                                modifier = Modifier
                                    .padding(top = AeroPaddings.padding12)
                                    .automationTag("bundle_screen_title"),
                                type = AeroTextType.Body.MD.Bold,
                                text = data.title,
                            )
                            AppText(
                                modifier = Modifier
                                    .padding(top = AeroPaddings.padding12)
                                    .automationTag("bundle_screen_description"),
                                text = data.desc
                            )
                        }
                    }
                    // The divider spans the card width minus 16 on each side. Its top padding of 4
                    // is smaller than its bottom padding of 16, so the line sits closer to the
                    // text above than to the price row below.
                    AppDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = AeroPaddings.padding16,
                                top = AeroPaddings.padding4,
                                end = AeroPaddings.padding16,
                                bottom = AeroPaddings.padding16
                            ),
                        color = TrinityTheme.aeroColors.border.divider
                    )

                    // Arrangement.End pushes both prices to the right edge while keeping their
                    // order, so the struck-through initial price reads before the current price.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AeroPaddings.padding16),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // initialPrice is already a display string and is shown unchanged, in the
                        // secondary colour with a strikethrough.
                        AppText(
                            modifier = Modifier
                                .automationTag("bundle_screen_total_price_initial"),
                            text = data.initialPrice,
                            color = TrinityTheme.aeroColors.text.secondary,
                            strikethrough = true
                        )
                        // Leaves a gap of 4 between the old price and the new price.
                        Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                        AppText(
                            modifier = Modifier
                                .automationTag("bundle_screen_total_price_current"),
                            type = AeroTextType.Body.MD.Bold,
                            text = data.actualPrice,
                            color = TrinityTheme.aeroColors.text.highlight
                        )
                    }
                }
            }
            // This spacer sits inside the items block after the card, so it follows every card,
            // including the last. Since the LazyColumn sets no vertical arrangement, the 20-unit
            // gap between cards comes only from this spacer.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
        }
    }
}
