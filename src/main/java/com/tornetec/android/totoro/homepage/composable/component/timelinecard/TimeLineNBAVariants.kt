/*
 * Lays out a list of TimelineCardData entries in three interchangeable ways, and each takes the
 * same list and an onClick callback. Variant D shows them as a horizontally scrolling carousel of
 * image cards. Variant B shows the first entry as a tall card with an image and an overlaid
 * content row, then the rest as divider-topped rows. Variant C puts every entry as a row inside
 * one flat card. In all three, onClick receives the entry's position in the original list, the
 * description field is passed as an image URL, descriptionValue as an optional icon URL, and a
 * null title renders as empty text.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Emits one TimeLineNBACarrouselCard per entry in a scrolling row, giving the outer cards the edge
 * padding that the row itself lacks.
 */
@Composable
fun showNbaVariantD(
    nbaList: List<TimelineCardData>,
    onClick: (Int) -> Unit
) {
    // An empty list emits nothing at all, not even the bottom-padded row.
    if (nbaList.isEmpty()) return
    // With exactly one entry the card stretches to the screen width instead of the fixed carousel
    // width; see TimeLineNBACarrouselCard.
    val isSingle = nbaList.size == 1

    // IntrinsicSize.Max gives the row the height of its tallest card, and each card's
    // fillMaxHeight then stretches to it, so cards whose titles wrap to different line counts
    // still end up equally tall.
    Row(
        modifier = Modifier
            .padding(
                bottom = AeroPaddings.padding16
            )
            .height(IntrinsicSize.Max)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
    ) {
        // The index is passed down unchanged so a tap reports the entry's position in nbaList.
        nbaList.forEachIndexed { index, data ->
            TimeLineNBACarrouselCard(
                modifier = Modifier
                    .fillMaxHeight()
                    .then(
                        when {
                            // The when checks the first index before the last, so a single-entry
                            // list (index 0 is also lastIndex) gets only start padding. Because
                            // this padding comes before the card's width, it sits outside it: one
                            // padding16 plus a width of screen minus two padding16 leaves one
                            // padding16 free on the right.
                            index == 0 -> {
                                // Padding left for first card
                                Modifier.padding(
                                    start = AeroPaddings.padding16
                                )
                            }

                            // With two entries, index 1 takes this branch; from three entries on,
                            // the middle cards fall through to the else.
                            index == nbaList.lastIndex -> {
                                // Padding right for last card
                                Modifier.padding(
                                    end = AeroPaddings.padding16
                                )
                            }

                            else -> {
                                // Middle cards get no padding of their own, only the spacedBy gap
                                // between siblings.
                                Modifier
                            }
                        }
                    ),
                data = data,
                index = index,
                onClick = onClick,
                isSingle = isSingle
            )
        }
    }
}

/**
 * Draws one list row: a full-width divider, then a clickable line with an optional icon, the title
 * and a chevron, reporting index on tap.
 */
@Composable
private fun NbaRowComposable(
    data: TimelineCardData,
    index: Int,
    onClick: (Int) -> Unit
) {
    Column(
        modifier = Modifier.padding(
            horizontal = AeroPaddings.padding16
        )
    ) {
        // The divider sits above every row, so in Variant C the first row also opens with a
        // divider, and in Variant B one separates the large card from the first row.
        AppDivider(
            modifier = Modifier.fillMaxWidth()
        )

        // clickableDebounce is applied before the vertical padding, so the tap area includes that
        // padding and not just the text height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag(
                    tag = "timeline_nba_tag_button"
                )
                .clickableDebounce { onClick(index) }
                .padding(
                    vertical = AeroPaddings.padding16,
                ),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon appears only when descriptionValue is non-null; without it spacedBy adds no
            // gap, so the title starts at the row's left edge. icon_plus is the placeholder, and
            // the icon is tinted with the primary icon colour.
            data.descriptionValue?.let { url ->
                ImgStaticUrlFixedImage(
                    url = url,
                    width = AeroDimensions.dimension24,
                    height = AeroDimensions.dimension24,
                    placeholderRes = R.drawable.icon_plus,
                    filter = ColorFilter.tint(TrinityTheme.aeroColors.icon.primary),
                    modifier = Modifier.automationTag(
                        tag = "timeline_nba_tag_icon"
                    )
                )
            }
            // weight(1f) lets the title take all the width left over, which pushes the chevron to
            // the far end even for short titles.
            AppText(
                text = data.title ?: "",
                type = AeroTextType.Body.SM.Medium,
                modifier = Modifier
                    .weight(1f)
                    .automationTag(
                        tag = "timeline_nba_tag_title"
                    )
            )
            // AppIcon takes its size as plain numbers, so the dp dimensions are passed through
            // .value.
            AppIcon(
                resId = R.drawable.icon_chevron_right,
                color = TrinityTheme.aeroColors.icon.primary,
                width = AeroDimensions.dimension40.value,
                height = AeroDimensions.dimension40.value,
                modifier = Modifier.automationTag(
                    tag = "timeline_nba_tag_chevron"
                )
            )
        }
    }

}

/**
 * Builds one carousel card, either a fixed-width card or one sized from the screen width, with an
 * image above a centred title.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
private fun TimeLineNBACarrouselCard(
    modifier: Modifier,
    data: TimelineCardData,
    index: Int,
    onClick: (Int) -> Unit,
    isSingle: Boolean = false
) {
    // screenWidthDp is an Int in dp, converted here so it can be used in Dp arithmetic.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Example: on a 360dp-wide screen a single card is 360dp minus two padding16; with several
    // entries each card uses dimension320.
    val width = if (isSingle)
        screenWidth - (AeroPaddings.padding16 * 2)
    else
        AeroDimensions.dimension320
    // The caller's modifier (fillMaxHeight and the edge padding) is applied before width, so that
    // padding lies outside the computed width.
    AppCard(
        modifier = modifier
            .width(width = width)
            .automationTag(
                tag = "timeline_nba_tag_card"
            )
    ) {

        // The click handler sits on the Column inside the card, so the image and the title are
        // both tappable.
        Column(
            modifier = Modifier
                .clickableDebounce { onClick(index) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The image is given the card's own width and a fixed height of dimension120, with
            // ic_loading as the placeholder.
            ImgStaticUrlFixedImage(
                url = data.description ?: "",
                width = width,
                height = AeroDimensions.dimension120,
                placeholderRes = R.drawable.ic_loading,
                modifier = Modifier.automationTag(
                    tag = "timeline_nba_tag_icon"
                )
            )

            // fillMaxWidth lets the title use the whole card width inside its horizontal padding.
            AppText(
                text = data.title ?: "",
                type = AeroTextType.Label.MD.Medium,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = AeroPaddings.padding8,
                        vertical = AeroPaddings.padding16
                    )
                    .automationTag(
                        tag = "timeline_nba_tag_title"
                    ),
            )

        }

    }
}

/**
 * Shows the first entry as a large card and each later entry as a NbaRowComposable; an empty list
 * leaves an empty Column.
 */
@Composable
fun showNbaVariantB(
    nbaList: List<TimelineCardData>,
    onClick: (Int) -> Unit
) {
    // isSingle only changes the large card's bottom padding, which is padding8 when alone and
    // padding12 when rows follow.
    val isSingle = nbaList.size == 1
    Column {
        val firstItem = nbaList.getOrNull(0)

        firstItem?.let {
            // The three padding calls add up to one outer margin; this card's click always reports
            // index 0.
            AppCard(
                modifier = Modifier
                    .padding(
                        horizontal = AeroPaddings.padding8
                    )
                    .padding(
                        top = AeroPaddings.padding8
                    )
                    .padding(
                        bottom = if (isSingle) {
                            AeroPaddings.padding8
                        } else {
                            AeroPaddings.padding12
                        }
                    )
                    .automationTag(
                        tag = "timeline_nba_tag_card"
                    ),
                elevationDp = AeroElevations.elevation0,
                onClick = { onClick(0) }
            ) {
                // The Box stacks its children in a fixed dimension320 height: the image fills the
                // top dimension160 and the Column is drawn over the whole box.
                Box(
                    modifier = Modifier
                        .height(AeroDimensions.dimension320)
                        .fillMaxWidth()
                ) {
                    // Image
                    ImgStaticUrlImage(
                        url = it.description ?: "",
                        placeholderRes = R.drawable.ic_loading,
                        modifier = Modifier
                            .height(AeroDimensions.dimension160)
                            .automationTag(
                                tag = "timeline_nba_tag_image"
                            )
                            .fillMaxWidth()
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                    ) {

                        // The weighted Spacer pushes the content row to the bottom of the box.
                        // That row applies outer padding, then the rounded surface background,
                        // then inner padding, so the panel is inset from the card and its content
                        // is inset from the panel.
                        Spacer(modifier = Modifier.weight(1f))

                        // Content row
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AeroPaddings.padding24)
                                .padding(bottom = AeroPaddings.padding24)
                                .background(
                                    TrinityTheme.aeroColors.background.surface,
                                    RoundedCornerShape(AeroRadius.radius8)
                                )
                                .padding(AeroPaddings.padding24),
                            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon, title and chevron mirror NbaRowComposable, but here they
                            // sit on a rounded surface panel, not below a divider.
                            it.descriptionValue?.let { url ->
                                ImgStaticUrlFixedImage(
                                    url = url,
                                    width = AeroDimensions.dimension24,
                                    height = AeroDimensions.dimension24,
                                    placeholderRes = R.drawable.icon_plus,
                                    filter = ColorFilter.tint(TrinityTheme.aeroColors.icon.primary),
                                    modifier = Modifier.automationTag(
                                        tag = "timeline_nba_tag_icon"
                                    )
                                )
                            }

                            AppText(
                                text = it.title ?: "",
                                type = AeroTextType.Body.SM.Medium,
                                modifier = Modifier
                                    .weight(1f)
                                    .automationTag(
                                        tag = "timeline_nba_tag_text"
                                    )
                            )

                            AppIcon(
                                resId = R.drawable.icon_chevron_right,
                                color = TrinityTheme.aeroColors.icon.primary,
                                width = AeroDimensions.dimension40.value,
                                height = AeroDimensions.dimension40.value,
                                modifier = Modifier.automationTag(
                                    tag = "timeline_nba_tag_chevron"
                                )
                            )
                        }
                    }
                }
            }
        }

        // Remaining items as rows; their index counts the first card
        nbaList.drop(1).forEachIndexed { index, data ->
            NbaRowComposable(data = data, index = index + 1, onClick = onClick)
        }
    }
}

/**
 * Puts every entry as a NbaRowComposable inside one card with zero elevation; the card itself has
 * no click, only the rows do.
 */
@Composable
fun showNbaVariantC(
    nbaList: List<TimelineCardData>,
    onClick: (Int) -> Unit
) {
    AppCard(
        modifier = Modifier
            .padding(
                horizontal = AeroPaddings.padding16
            )
            .padding(
                bottom = AeroPaddings.padding16
            )
            .automationTag(
                tag = "timeline_nba_tag_card"
            ),
        elevationDp = AeroElevations.elevation0
    ) {

        Column {
            // The index here is the position in nbaList, so the first row reports 0, unlike
            // Variant B where rows start at 1.
            nbaList.forEachIndexed { index, data ->
                NbaRowComposable(data = data, index = index, onClick = onClick)
            }

        }

    }
}
