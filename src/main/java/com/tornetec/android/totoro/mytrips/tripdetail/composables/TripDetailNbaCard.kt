/*
 * Renders a clickable trip-detail card for a ConnectionItem.Nba, with its look chosen by comparing
 * the data's variant string against OptimizelyVariationType keys. One when block picks the image
 * URL and the two text styles up front. The layout then checks the variant again at each step to
 * choose the height, backgrounds, thumbnail and text color. Variant A draws a 150dp full-width
 * background image under a bottom gradient, while variant B and the control case draw a square
 * thumbnail beside the text. Clicks go to the optional TripDetailActions, and a private preview
 * stacks five sample cards.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.transparent
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

/**
 * If actions is null, a click invokes nothing. isRounded switches the card between strong rounded
 * corners and a plain rectangle.
 */
@Composable
fun TripDetailNbaCard(
    modifier: Modifier = Modifier,
    data: ConnectionItem.Nba,
    actions: TripDetailActions? = null,
    isRounded: Boolean = true
) {
    // Pick the image and text styles for the NBA variant
    val imgUrl: String?
    val titleTextType: TextType.Body
    val descriptionTextType: TextType.Body
    // Variant A uses tripImage as a full background, and variant B uses tripRichImage as an
    // untinted thumbnail. Any other value, null included, falls back to tripIcon. B and the
    // fallback share a Body1Bold title with Body2 text, while A uses a lighter Body3 title over
    // Body2Medium.
    when (data.variant) {
        OptimizelyVariationType.VARIANT_A.key -> {
            imgUrl = data.tripImage
            titleTextType = TextType.Body.Body3
            descriptionTextType = TextType.Body.Body2Medium
        }

        OptimizelyVariationType.VARIANT_B.key -> {
            imgUrl = data.tripRichImage
            titleTextType = TextType.Body.Body1Bold
            descriptionTextType = TextType.Body.Body2
        }

        else -> {
            imgUrl = data.tripIcon
            titleTextType = TextType.Body.Body1Bold
            descriptionTextType = TextType.Body.Body2
        }
    }

    // Every automation tag is data.prefix plus a fixed suffix such as card, title or icon. Several
    // cards on one screen therefore get distinct tags only when their prefixes differ.
    AppCard(
        modifier = modifier.automationTag("${data.prefix}card"),
        shape = if (isRounded) {
            RoundedCornerShape(AeroRadius.aero_borderRadius_strong)
        } else {
            RectangleShape
        },
        type = AppCardType.COLORED,
        onClick = { actions?.onNbaClicked(nbaData = data) },
        backgroundColor = if (data.variant == OptimizelyVariationType.VARIANT_B.key) {
            TrinityTheme.colors.backgroundOverlay
        } else {
            TrinityTheme.colors.coloredCardBackground
        }
    ) {
        // Variant A fixes the height at 150dp so the background image has a defined area. The
        // other cases use IntrinsicSize.Max, which gives the Row a bounded height equal to its
        // tallest child, so the thumbnail's fillMaxHeight stretches to match the text column.
        Box(
            modifier = (if (data.variant == OptimizelyVariationType.VARIANT_A.key) {
                Modifier.height(
                    150.dp
                )
            } else {
                Modifier.height(
                    IntrinsicSize.Max
                )
            })
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // This is drawn first inside the Box, so the Row below paints over it. When imgUrl is
            // null or empty, nothing is drawn and the card background stays visible.
            if (data.variant == OptimizelyVariationType.VARIANT_A.key) {
                if (imgUrl.isNotNullOrEmpty()) {
                    ImgStaticUrlImage(
                        imgUrl,
                        null,
                        modifier = Modifier
                            .fillMaxSize()
                            .automationTag("${data.prefix}background_image")
                    )
                }
            }

            // In variant A the text sits at the bottom over the image. Otherwise the thumbnail and
            // text align to the top.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = if (data.variant == OptimizelyVariationType.VARIANT_A.key) {
                    Alignment.Bottom
                } else {
                    Alignment.Top
                },
            ) {
                if (imgUrl.isNotNullOrEmpty()) {
                    // This when has no VARIANT_A branch and no else. Variant A never gets a
                    // thumbnail, and a non-null variant string matching none of the listed keys
                    // renders text only, even though it received the fallback styles above.
                    when (data.variant) {
                        // Control case and variant B show a thumbnail
                        OptimizelyVariationType.CONTROL.key, null, OptimizelyVariationType.VARIANT_B.key -> {
                            // The thumbnail is thumbnailSize wide, at least thumbnailSize tall,
                            // and stretched to the row height. B gets md padding on the overlay
                            // color, while the control case gets xs padding on the accent color.
                            Box(
                                modifier = Modifier
                                    .padding(
                                        if (data.variant == OptimizelyVariationType.VARIANT_B.key) {
                                            AeroSpacings.aero_space_md
                                        } else {
                                            AeroSpacings.aero_space_xs
                                        }
                                    )
                                    .width(Dimens.thumbnailSize)
                                    .defaultMinSize(minHeight = Dimens.thumbnailSize)
                                    .fillMaxHeight()
                                    .background(
                                        color = if (data.variant == OptimizelyVariationType.VARIANT_B.key) {
                                            TrinityTheme.colors.backgroundOverlay
                                        } else {
                                            TrinityTheme.colors.coloredCardAccent
                                        },
                                        shape = RoundedCornerShape(AeroRadius.aero_borderRadius_default)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // Control icons are inset by md padding and tinted with the
                                // primary button text color, so they show as a single-color glyph
                                // on the accent square. Variant B's rich image is drawn edge to
                                // edge without a tint.
                                ImgStaticUrlFixedImage(
                                    imgUrl,
                                    Dimens.thumbnailSize,
                                    Dimens.thumbnailSize,
                                    null,
                                    modifier = Modifier
                                        .automationTag("${data.prefix}icon")
                                        .padding(
                                            if (data.variant == OptimizelyVariationType.VARIANT_B.key) {
                                                0.dp
                                            } else {
                                                AeroSpacings.aero_space_md
                                            }
                                        ),
                                    filter = if (data.variant == OptimizelyVariationType.VARIANT_B.key) {
                                        null
                                    } else {
                                        ColorFilter.tint(
                                            TrinityTheme.colors.buttonColors.primaryButtonText
                                        )
                                    },
                                )
                            }
                        }
                    }
                }
                // The text box fills the rest of the row, which is the whole card in variant A.
                // There the gradient is transparent over the top half and darkens to
                // blackOverlayOnboardingLogin at the bottom, behind the white text.
                Box(
                    modifier = if (data.variant == OptimizelyVariationType.VARIANT_A.key) {
                        Modifier
                            .fillMaxSize()
                            .background(
                                brush = Brush.verticalGradient(
                                    0.5f to transparent,
                                    1.0f to TrinityTheme.colors.blackOverlayOnboardingLogin
                                )
                            )
                    } else {
                        Modifier.fillMaxSize()
                    },
                    contentAlignment = Alignment.BottomStart
                ) {
                    Column(
                        modifier = Modifier.padding(
                            horizontal = AeroSpacings.aero_space_sm,
                            vertical = AeroSpacings.aero_space_md,
                        ),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A and B use white because their text sits on an image or the overlay
                        // color. The fallback uses the same primary button text color as the
                        // tinted icon.
                        val textColor =
                            if (data.variant == OptimizelyVariationType.VARIANT_A.key || data.variant == OptimizelyVariationType.VARIANT_B.key) {
                                alwaysWhite
                            } else {
                                TrinityTheme.colors.buttonColors.primaryButtonText
                            }
                        // Title and description are each skipped when null or empty. The spacedBy
                        // gap appears only between lines that are actually emitted.
                        if (data.nbaTitle.isNotNullOrEmpty()) {
                            AppText(
                                text = data.nbaTitle ?: "",
                                textType = titleTextType,
                                color = textColor,
                                modifier = Modifier.automationTag("${data.prefix}title")
                            )
                        }
                        if (data.nbaText.isNotNullOrEmpty()) {
                            AppText(
                                text = data.nbaText ?: "",
                                textType = descriptionTextType,
                                modifier = Modifier.automationTag("${data.prefix}description"),
                                color = textColor
                            )
                        }
                    }
                }
            }
        }
    }
}

@AppPreview
@Composable
private fun NBACardPreview() {
    // The samples mix null and non-null variant strings and include a null title, so the preview
    // also shows a card with its description alone.
    val items = listOf(
        ConnectionItem.Nba(
            nbaTitle = "Want to relax on a nice seat ?",
            nbaText = "New seat only for 465€ HT",
            variant = "null",
            nbaType = NBAType.Seat
        ),
        ConnectionItem.Nba(
            nbaTitle = null,
            nbaText = "Add a bag for 45€",
            nbaType = NBAType.Baggage,
            variant = null
        ),
        ConnectionItem.Nba(
            nbaTitle = "To you want to plant a tree ?",
            nbaText = "Help us by donate 1050€",
            nbaType = NBAType.Environmental,
            variant = null
        ),
        ConnectionItem.Nba(
            nbaTitle = "Are you afraid about plane ?",
            nbaText = "Add an insurance to protect yourself for 4€",
            nbaType = NBAType.Insurance,
            variant = "variant_a"
        ),
        ConnectionItem.Nba(
            nbaTitle = "Want to relax before taking off ?",
            nbaText = "Buy an access to our private lounge for 140€, water included.",
            nbaType = NBAType.Lounge,
            variant = "variant_b"
        ),
    )
    AppTheme {
        LazyColumn(
            modifier = Modifier
                .background(TrinityTheme.colors.backgroundTinted)
                .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_sm)
        ) {
            // Each card gets its own item call. No actions are passed, so tapping a preview card
            // does nothing.
            items.forEach {
                item {
                    TripDetailNbaCard(
                        data = it,
                    )
                }
            }
        }
    }
}
