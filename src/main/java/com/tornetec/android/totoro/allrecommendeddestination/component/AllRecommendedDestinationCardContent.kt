/*
 * Draws one destination card as a Box that layers a duration badge over the destination image. The
 * image appears only when the destination has an image URL; it gets a light shimmer while loading
 * and a fallback drawable as its placeholder. The badge is a rounded, semi-transparent black row
 * holding a flight icon and the duration text, and it shimmers only while loading. Image and badge
 * automation tags end in index, while icon and text tags end in automationTagIndex, so the two
 * groups can carry different suffixes for test lookups.
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Destination
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.blackOverlayMedium40Percent
import com.tornetec.android.totoro.R

/**
 * Content of a recommended destination card: the destination image and,
 * when a duration is available or data is loading, the flight duration badge.
 */
internal class AllRecommendedDestinationCardContent(
    private val destination: Destination,
    private val isLoading: Boolean,
    private val index: Int,
    private val automationTagIndex: String
) {

    /**
     * As an operator, invoke lets a caller write content(scope) as though calling a composable
     * function, while the constructor has already fixed the destination, loading flag and tag
     * suffixes.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Box draws its children in order, so the badge, emitted second, is painted over the
        // image, and by Box's default alignment it sits at the top-start corner.
        Box {
            // A null imageUrl skips the image entirely, so the card may show only the badge or
            // nothing; the placeholder resource is passed only when a URL exists.
            destination.imageUrl?.let { imageUrl ->
                ImgStaticUrlImage(
                    url = imageUrl,
                    placeholderRes = R.drawable.all_recommended_destination_fallback_visual,
                    modifier =
                    Modifier
                        .shimmer(
                            visible = isLoading,
                            color = ShimmerColor.LIGHT
                        )
                        .automationTag(
                            tag = "ALL_RECOMMENDED_DESTINATION_IMAGE_VIEW" + index
                        )
                        .fillMaxSize()
                )
            }
            // takeIf returns the label itself when the test passes, so a null label still yields
            // null and ?.let skips the badge even while loading; an empty label while loading
            // passes the test and shows a shimmering pill with empty text.
            destination.displayDurationLabel.takeIf {
                it.isNotNullOrEmpty() || isLoading
            }?.let { duration ->
                Row(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                        .then(
                            if (isLoading) {
                                // While loading, the whole pill, background included, is covered
                                // by the default shimmer rather than the light one used on the
                                // image.
                                Modifier.shimmer(true)
                            } else {
                                // The bare Modifier adds nothing to the chain, so outside loading
                                // the badge keeps only its padding, background and tag.
                                Modifier
                            }
                        )
                        .background(
                            color = blackOverlayMedium40Percent,
                            shape = RoundedCornerShape(Dimens.groupedCardListCardHeight)
                        )
                        .automationTag(
                            tag = "ALL_RECOMMENDED_DESTINATION_DURATION_VIEW" +
                                index
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon pads only its start and the text only its end with the xs spacing,
                    // and the text's 2xs start padding is the only gap between them, so the pill's
                    // outer insets match on both sides.
                    AppIcon(
                        resId = R.drawable.icon_flight,
                        modifier = Modifier
                            .padding(
                                start = AeroSpacings.aero_space_xs,
                                top = AeroSpacings.aero_space_2xs,
                                bottom = AeroSpacings.aero_space_2xs
                            )
                            .automationTag(
                                tag = "ALL_RECOMMENDED_DESTINATION_DURATION_IMAGE_" +
                                    automationTagIndex
                            ),
                        color = alwaysWhite
                    )
                    // duration is the label that passed the badge test, so it can be an empty
                    // string during loading but is never null here.
                    AppText(
                        text = duration,
                        textType = TextType.Body.Body3Bold,
                        modifier = Modifier
                            .padding(
                                start = AeroSpacings.aero_space_2xs,
                                top = AeroSpacings.aero_space_2xs,
                                end = AeroSpacings.aero_space_xs,
                                bottom = AeroSpacings.aero_space_2xs
                            )
                            .automationTag(
                                tag = "ALL_RECOMMENDED_DESTINATION_DURATION_" +
                                    automationTagIndex
                            ),
                        color = alwaysWhite
                    )
                }
            }
        }
    }
}
