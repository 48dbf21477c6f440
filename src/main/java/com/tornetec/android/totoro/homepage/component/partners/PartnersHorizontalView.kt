/*
 * Shows partner items as a horizontally scrolling grid of two rows of fixed-width cards.
 * PartnersHorizontalView first measures every item out of sight in a SubcomposeLayout. It keeps
 * the tallest measured height in remembered state, and the grid then uses that height for each
 * card and for its own height. HorizontalPartnerItemContent is composed twice for each item: once
 * only to be measured, and once inside the visible card. A click is passed on only for items that
 * have a redirectionUrl.
 */
package com.tornetec.android.totoro.homepage.component.partners

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.homepage.model.HPCarouselComponentCard
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.component.carousel.HorizontalCarouselParameters

/**
 * The same width is used to measure items and to size cards, so the measured heights match what is
 * drawn.
 */
private val PARTNER_CARD_WIDTH = 270.dp

// Automation tags
private const val HP_INSPIRATION_PARTNERS_HORIZONTAL_TAG = "hp_inspiration_partners_tag_horizontal"
/**
 * Suffixes are joined straight onto the horizontal tag with no separator, giving for example
 * "hp_inspiration_partners_tag_horizontalview".
 */
private const val VIEW_TAG = "view"
private const val IMAGE_TAG = "image"
private const val TITLE_TAG = "title"

/**
 * Draws the image and the title side by side. A null title shows as empty text. The title is
 * capped at two ellipsized lines, which keeps the measured height bounded.
 */
@Composable
fun HorizontalPartnerItemContent(partnerItem: HPCarouselComponentItem) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(AeroSpacings.aero_space_xs)
            .automationTag("$HP_INSPIRATION_PARTNERS_HORIZONTAL_TAG$VIEW_TAG"),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PartnersImageView(partnerItem.cardId, "$HP_INSPIRATION_PARTNERS_HORIZONTAL_TAG$IMAGE_TAG")
        AppText(
            modifier = Modifier.automationTag("$HP_INSPIRATION_PARTNERS_HORIZONTAL_TAG$TITLE_TAG"),
            textType = TextType.Body.Body2Medium,
            text = partnerItem.title?: "",
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun PartnersHorizontalView(
    partnersList: List<HPCarouselComponentItem> = emptyList(),
    onPartnerItemClicked: (item: HPCarouselComponentItem, index: Int) -> Unit
) {
    val gridSpace = AeroSpacings.aero_space_xs
    // Both values begin at 0.dp and are written during the measure pass. The grid and the cards
    // read them, so they take their real sizes once measurement has stored them.
    var tallestHeight by remember { mutableStateOf(0.dp) }
    var gridHeight by remember { mutableStateOf(0.dp) }

    // Measures every item off-screen to size the cards and the two-row grid
    SubcomposeLayout { constraints ->
        val placeables = subcompose("measureItems") {
            partnersList.forEach {
                HorizontalPartnerItemContent(it)
            }
        }.map { measurable ->
            val cardWidth = PARTNER_CARD_WIDTH.roundToPx()
            measurable.measure(
                constraints.copy(minWidth = cardWidth, maxWidth = cardWidth, maxHeight = Int.MAX_VALUE)
            )
        }

        // An empty list gives maxOfOrNull null, so the height is 0 and gridHeight is just one
        // gridSpace.
        tallestHeight =
            (placeables.maxOfOrNull { it.height } ?: 0).toDp()
        // Two rows plus one gap between them; a tallest item of 72dp gives 144dp plus
        // aero_space_xs.
        gridHeight = (tallestHeight * 2) + gridSpace
        // Nothing is placed here; this layout exists only to measure and takes up
        // constraints.minHeight.
        layout(constraints.maxWidth, constraints.minHeight) {}
    }

    // The height is applied after the padding, so the grid's outer height is gridHeight plus the
    // top padding. With two fixed rows, each column holds two successive list items.
    LazyHorizontalGrid(
        rows = GridCells.Fixed(2),
        modifier = Modifier
            .padding(horizontal = AeroSpacings.aero_space_md)
            .padding(top = AeroSpacings.aero_space_md)
            .height(gridHeight),
        horizontalArrangement = Arrangement.spacedBy(gridSpace),
        verticalArrangement = Arrangement.spacedBy(gridSpace),
    ) {
        partnersList.forEachIndexed { index, partnerItem ->
            item {
                // Every card gets the tallest item's height, so all cards line up at one size.
                AppCard(
                    modifier = Modifier
                        .width(PARTNER_CARD_WIDTH)
                        .height(tallestHeight),
                    elevation = Dimens.cardNoElevation,
                    backgroundColor = TrinityTheme.colors.backgroundTintedDark,
                    onClick = {
                        if (partnerItem.redirectionUrl != null) {
                            // The index is the item's position in partnersList. Cards without a
                            // redirectionUrl still receive clicks, but nothing is forwarded.
                            onPartnerItemClicked(partnerItem, index)
                        }
                    }
                ) {
                    HorizontalPartnerItemContent(partnerItem)
                }
            }
        }
    }
}

/**
 * Previews the grid with HorizontalCarouselParameters data and a click handler that does nothing.
 */
@Preview(showBackground = true)
@Composable
fun PreviewHorizontalGrid(@PreviewParameter(HorizontalCarouselParameters::class) data: HPCarouselComponentCard) {
    PartnersHorizontalView(
        partnersList = data.carouselComponentList,
        onPartnerItemClicked = { _, _ -> }
    )
}
