/*
 * Renders a horizontally paged carousel of cards, where each card shows an image, a gradient
 * overlay, a title and an optional description anchored at its bottom start.
 * HorizontalCarouselView creates a pager state whose page count is the list size and attaches a
 * nested scroll connection built from a remembered lazy list state to the pager. For each page it
 * builds a clipped, clickable card with an accessibility label giving the card's position. A
 * graphics-layer modifier reads the pager state to shrink each page horizontally and fade it by
 * its distance from the current page.
 */
package com.tornetec.android.totoro.homepage.composable.component.carousel

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.lerp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.composable.component.common.homePageVerticalDealsDestinationsGradient
import com.tornetec.android.totoro.util.CommonNestedScrollConnection
import kotlin.math.abs

/**
 * Minimum card height, shared by CarouselItem and getCarouselItemHeight so callers can size around
 * the carousel.
 */
private val carouselItemHeight = AeroDimensions.dimension400

@Composable
private fun CarouselItem(item: HPCarouselComponentItem) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = getCarouselItemHeight()),
        contentAlignment = Alignment.Center,
    ) {
        // A non-empty imageUrl takes priority over imageId. If neither is set, no image is drawn
        // and only the gradient and text appear.
        if (item.imageUrl.isNotNullOrEmpty()) {
            // matchParentSize fits the image to the Box as sized by its other content and minimum
            // height, so the image never enlarges the card.
            ImgStaticUrlImage(
                modifier = Modifier.matchParentSize(),
                url = item.imageUrl.orEmpty(),
                placeholderRes = R.drawable.bg_placeholder_image,
                scale = ContentScale.Crop,
            ) {}
        } else {
            item.imageId?.let {
                Image(
                    modifier = Modifier.matchParentSize(),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // This is declared after the image, so it draws above the image and beneath the text
        // column.
        Box(
            modifier =
                Modifier
                    .matchParentSize()
                    .background(homePageVerticalDealsDestinationsGradient()),
        )

        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = AeroPaddings.padding24,
                        end = AeroPaddings.padding24,
                        bottom = AeroPaddings.padding32,
                    ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is always laid out and becomes an empty string when null. The description
            // below is added only when it is non-null, and an empty description still adds the
            // spacer.
            AppText(
                modifier = Modifier.automationTag("carousel_content_title"),
                type = AeroTextType.Headline.LG,
                text = item.title.orEmpty(),
                color = TrinityTheme.aeroColors.textColors.inverse,
            )
            item.description?.let { description ->
                Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                AppText(
                    modifier = Modifier.automationTag("carousel_content_sub_title"),
                    text = description,
                    color = TrinityTheme.aeroColors.textColors.inverse,
                )
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalCarouselView(
    list: List<HPCarouselComponentItem> = emptyList(),
    onPartnerItemClicked: (HPCarouselComponentItem, Int) -> Unit,
) {
    // The pageCount lambda returns this captured size, so the pager has exactly one page per list
    // item and none for an empty list.
    val listSize = list.size

    val pagerState =
        rememberPagerState(pageCount = { listSize })

    val listState = rememberLazyListState()
    // This is remembered without keys, so the connection keeps the listState it was first created
    // with. That state is itself remembered, so it stays the same across recompositions.
    val commonNestedScrollConnection = remember { CommonNestedScrollConnection(listState) }

    Box(contentAlignment = Alignment.Center) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.nestedScroll(commonNestedScrollConnection),
            contentPadding =
                PaddingValues(
                    start = AeroPaddings.padding16,
                    end = AeroPaddings.padding16,
                    top = AeroPaddings.padding16,
                ),
            pageSpacing = AeroPaddings.padding8,
        ) { page ->
            val itemIndex = page % listSize
            // Because pages range from 0 to listSize minus 1, itemIndex equals page. The modulo is
            // never evaluated for an empty list because no pages are composed. If the item is
            // missing, getOrNull leaves that page empty.
            val item = list.getOrNull(itemIndex) ?: return@HorizontalPager
            // Positions are 1-based. For example, page 0 of a three-item list formats the string
            // with 1 and 3.
            val a11yText =
                stringResource(
                    R.string.a11y_carousel_card_position,
                    page + 1,
                    listSize,
                )
            // The page transform is applied after the clip, so the rounded shape scales and fades
            // together with the card. The click reports the page index, which equals the item
            // index.
            AppCard(
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(AeroRadius.radius8))
                        .applyPageTransform(page, pagerState)
                        .clickable { onPartnerItemClicked(item, page) }
                        .automationTag("carousel_card_image_$page")
                        .semantics(mergeDescendants = false) {
                            contentDescription = a11yText
                        },
            ) {
                CarouselItem(item = item)
            }
        }
    }
}

// Shrinks and fades a page as it moves away from the current position.
@OptIn(ExperimentalFoundationApi::class)
private fun transformPage(
    pagerState: PagerState,
    page: Int,
    graphicsLayer: GraphicsLayerScope,
) {
    // Signed distance of this page from the scroll position. For example, with currentPage 2, page
    // 3 and fraction 0.25, the offset is -1 + 0.25 = -0.75, and its absolute value is 0.75.
    val pageOffset = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
    val absOffset = abs(pageOffset).coerceIn(0f, 1f)

    // Continuing the example, fraction = 0.25 gives scale 0.85 + 0.15 × 0.25 = 0.8875 and alpha
    // 0.5 + 0.5 × 0.25 = 0.625. Pages a full page or more away stay at 0.85 and 0.5 because of the
    // clamp above.
    val scale = lerp(start = 0.85f, stop = 1f, fraction = 1f - absOffset)
    val alpha = lerp(start = 0.5f, stop = 1f, fraction = 1f - absOffset)

    // Only the horizontal scale changes, so the card keeps its full height.
    graphicsLayer.scaleX = scale
    graphicsLayer.alpha = alpha
}

/**
 * The pager state is read inside the graphicsLayer block, so the transform follows the scroll
 * position as the page is redrawn.
 */
private fun Modifier.applyPageTransform(
    page: Int,
    pagerState: PagerState,
): Modifier = graphicsLayer { transformPage(pagerState, page, this) }

fun getCarouselItemHeight(): Dp = carouselItemHeight
