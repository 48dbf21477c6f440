/*
 * Draws a static skeleton for the branded fares view while its content loads: a row of three tab
 * pills above a row of two fare cards, with every block painted through the shimmer modifier with
 * visible set to true. BrandedFaresLoadingScreen lays out the outer column, measures the width it
 * is given, and calls BrandedFareItemsShimmerCard twice with a width derived from that
 * measurement. Each card builds its own title, two description lines, four list rows and a button
 * block. No state is held; the only input besides the modifier is the automation tag prefix, which
 * is extended for the wrapper, the tab row and each card.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * With the prefix "fares", the tags produced are "fares_shimmer_wrapper", "fares_tabs_shimmer",
 * "fares_items_shimmer_0" and "fares_items_shimmer_1", so test lookups depend on the caller
 * passing a stable prefix.
 */
@Composable
internal fun BrandedFaresLoadingScreen(modifier: Modifier = Modifier, automationTagPrefix: String) {
    // Only start and vertical padding are set here; the tab row below adds its own end padding,
    // while the card row gets none, so the cards are laid out against the column's right edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = AeroPaddings.padding16
            )
            .padding(
                vertical = AeroPaddings.padding16,
            )
            .automationTag(
                tag = "${automationTagPrefix}_shimmer_wrapper",
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // Tabs Shimmer row with 3 pill placeholders
        Row(
            modifier = Modifier
                .padding(end = AeroPaddings.padding16)
                .fillMaxWidth()
                .automationTag(
                    tag = "${automationTagPrefix}_tabs_shimmer",
                ),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // fillMaxWidth combined with weight(1f, fill = false) lets each pill take up to an
            // equal third of the row after the two 4-padding gaps.
            repeat(3) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .height(42.dp)
                        .shimmer(
                            visible = true,
                            shape = RoundedCornerShape(AeroRadius.radius8)
                        )
                )
            }
        }

        Spacer(modifier = Modifier.height(AeroPaddings.padding16))

        // Cards shimmer: two placeholders, each 80% of the available width
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // maxWidth is the width this box is measured with, already reduced by the column's
            // start padding; for 360dp it gives a 288dp card. Two such cards plus the spacing12
            // gap add up to more than maxWidth, since 0.8 twice is 1.6.
            val cardWidth = maxWidth * 0.8f

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
            ) {
                repeat(2) {
                    // it is the repeat index, 0 or 1, so each card gets a distinct tag suffix.
                    BrandedFareItemsShimmerCard(
                        modifier = Modifier.width(cardWidth),
                        automationTagPrefix = "${automationTagPrefix}_items_shimmer_$it",
                    )
                }
            }
        }
    }
}

/**
 * Builds one placeholder fare card: a title bar, two description lines of different lengths, four
 * icon-and-text rows and a button block. The card's width comes from the modifier passed in, and
 * every inner size is a fixed height or a fraction of that width minus the 16 padding.
 */
@Composable
private fun BrandedFareItemsShimmerCard(modifier: Modifier = Modifier, automationTagPrefix: String) {
    AppCard(
        modifier = modifier.automationTag(
            tag = automationTagPrefix,
        ),
        shape = RoundedCornerShape(AeroRadius.radius8),
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Title placeholder
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(24.dp)
                        .shimmer(
                            visible = true,
                            shape = RoundedCornerShape(AeroRadius.radius8)
                        )
                )

                Spacer(modifier = Modifier.height(AeroPaddings.padding8))

                // Description line 1 (~90% width)
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    // For a 288dp card, the inner width is 256dp after the 16 padding on each
                    // side, so this line is about 230dp wide.
                    val line1Width = maxWidth * 0.9f
                    Box(
                        modifier = Modifier
                            .width(line1Width)
                            .height(22.dp)
                            .shimmer(
                                visible = true,
                                shape = RoundedCornerShape(AeroRadius.radius8)
                            )
                    )
                }

                // Description line 2 (~50% width)
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    // Half of the same inner width, 128dp in the example above, so the two lines
                    // read as a paragraph that ends short.
                    val line2Width = maxWidth * 0.5f
                    Box(
                        modifier = Modifier
                            .width(line2Width)
                            .height(22.dp)
                            .shimmer(
                                visible = true,
                                shape = RoundedCornerShape(AeroRadius.radius8)
                            )
                    )
                }

                Spacer(modifier = Modifier.height(AeroPaddings.padding8))

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(
                        AeroPaddings.padding8
                    )
                ) {
                    // List of placeholder
                    repeat(4) {
                        // Each row is a 16 circle, a 16 gap and a bar; spacedBy(padding8) puts 8
                        // between the four rows.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(
                                        size = AeroSpacings.spacing16
                                    )
                                    .shimmer(
                                        visible = true,
                                        shape = CircleShape,
                                    )
                            )
                            Spacer(
                                modifier = Modifier.width(
                                    width = AeroSpacings.spacing16
                                )
                            )
                            // Because the circle and the gap are measured first, fillMaxWidth here
                            // takes only the width left over in the row.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(AeroSpacings.spacing16)
                                    .shimmer(
                                        visible = true,
                                        shape = RoundedCornerShape(AeroRadius.radius8)
                                    )
                            )
                        }
                    }
                }

                // Separates the list rows from the button block, which is a 56dp bar drawn with
                // alpha 0.35.
                Spacer(
                    modifier = Modifier.height(
                        height = AeroSpacings.spacing16
                    )
                )

                // Button placeholder height 56
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .shimmer(
                            visible = true,
                            shape = RoundedCornerShape(AeroRadius.radius8),
                        )
                        .alpha(0.35f)
                )
            }
        }
    }
}
