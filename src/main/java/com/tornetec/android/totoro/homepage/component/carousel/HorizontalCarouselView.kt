/*
 * Renders a homepage horizontal pager of cards, each showing an image under a gradient with a
 * title and an optional description. HorizontalCarouselView turns a nullable list into one page
 * per item and wraps each page in a clipped, clickable card whose content comes from CarouselItem.
 * Each card's carouselTransition reads the same PagerState that drives the pager, so cards shrink
 * vertically and fade as they move away from the current page. A click reports both the item and
 * its page index, and the preview feeds sample data with a no-op click handler.
 */
package com.tornetec.android.totoro.homepage.component.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.homepage.model.HPCarouselComponentCard
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.util.verticalGradient
import com.tornetec.android.totoro.util.CommonNestedScrollConnection
import kotlin.math.abs

/**
 * Shared prefix for automation tags, which produces values such as "carousel_content_title",
 * "carousel_content_sub_title" and "carousel_card_image_3" for the card on page 3.
 */
private const val carousel_tag = "carousel_"

private const val title = "title"

private const val sub_title = "sub_title"

/**
 * Fixed height for every card, so cards with and without a description line up at the same size.
 */
private val CAROUSEL_VIEW_ITEM_HEIGHT = 400.dp

@Composable
private fun CarouselItem(item: HPCarouselComponentItem) {
    var boxWith by remember { mutableIntStateOf(0) }
    Box(
        Modifier
            .fillMaxWidth()
            .height(CAROUSEL_VIEW_ITEM_HEIGHT)
            .onGloballyPositioned {
                boxWith = it.size.width
            }
    ) {
        // Remote image first, local drawable only when no usable URL is given
        item.imageUrl.takeIf { it.isNotNullOrEmpty() }?.let { imageUrl ->
            ImgStaticUrlImage(
                imageUrl = imageUrl,
                placeholderResourceId = R.drawable.generic_destination,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            ) {
                Image(
                    painterResource(R.drawable.generic_destination),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        } ?: run {
            // Used only when imageUrl is null or empty; if imageId is also null no image is drawn,
            // but the gradient and text below still render.
            item.imageId?.let { pic ->
                Image(
                    painterResource(pic),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Box draws its children in order, so this gradient layer sits over the image and under
        // the text column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = verticalGradient())
        )

        // Pinned to the bottom end of the card and inset by horizontal and bottom padding, so the
        // text stacks upward from near the bottom edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    start = Dimens.spacingXXL,
                    end = Dimens.spacingXXL,
                    bottom = AeroSpacings.aero_space_xl
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null title becomes an empty string, so the title text element and its tag are
            // always present.
            AppText(
                modifier = Modifier.automationTag("${carousel_tag}content_$title"),
                type = TextType.Header.Title2Bold,
                text = item.title.orEmpty(),
                color = alwaysWhite
            )
            // The spacer and subtitle appear only for a non-null description; an empty string
            // still adds both.
            item.description?.let { description ->
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_3xs))
                AppText(
                    modifier = Modifier.automationTag("${carousel_tag}content_$sub_title"),
                    text = description,
                    color = alwaysWhite
                )
            }
        }
    }
}

/**
 * Create a horizontal Carousel view for homepage module
 *
 * @param list nullable list of data to be displayed in the carousel component
 * @param onPartnerItemClicked action performed when user click on an item
 */
@Composable
fun HorizontalCarouselView(
    list: List<HPCarouselComponentItem>? = emptyList(),
    onPartnerItemClicked: (HPCarouselComponentItem, pos: Int) -> Unit,
) {
    // A null list is treated as empty, which gives the pager zero pages and draws no cards.
    val collection = list ?: emptyList()
    // The page count equals the list size, so every page index is a valid list index; with an
    // empty list the page lambda is never called and the modulo below never divides by zero.
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { collection.size.coerceAtMost(collection.size) },
    )

    val listState = rememberLazyListState()
    // remember keeps one connection instance across recompositions, tied to the list state created
    // above.
    val nestedScrollConnection = remember { CommonNestedScrollConnection(listState) }

    Box {
        // The start and end content padding narrows each page, so neighbouring cards can show at
        // the sides with pageSpacing between them.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(
                start = AeroSpacings.aero_space_md,
                top = AeroSpacings.aero_space_md,
                end = AeroSpacings.aero_space_md,
                bottom = 0.dp,
            ),
            pageSpacing = AeroSpacings.aero_space_xs,
            modifier = Modifier.nestedScroll(nestedScrollConnection)
        ) { page ->

            collection.getOrNull(page % collection.size)?.also { item ->
                AppCard(
                    modifier = Modifier
                        .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
                        .carouselTransition(page, pagerState)
                        .clickable {
                            // The position passed is the pager page, which here is the same as the
                            // item's index in the list.
                            onPartnerItemClicked(item, page)
                        }
                        .automationTag("$carousel_tag${"card_"}image_$page"),
                    content = {
                        CarouselItem(item)
                    }
                )
            }
        }
    }
}

/**
 * Preview driven by HorizontalCarouselParameters, passing that card's carousel list and ignoring
 * clicks.
 */
@AppPreview
@Composable
private fun PreviewHorizontalCarouselView(
    @PreviewParameter(HorizontalCarouselParameters::class)
    data: HPCarouselComponentCard,
) {
    AppTheme {
        HorizontalCarouselView(
            list = data.carouselComponentList
        ) { _, _ -> }
    }
}

/**
 * Scales a page vertically and fades it based on its distance from the pager's current position.
 * Distance is the absolute value of currentPage minus page plus currentPageOffsetFraction, clamped
 * to 0..1. For example, with currentPage 2 and offset fraction 0.25, page 3 has distance 0.75 and
 * fraction 0.25, so scaleY is 0.85 + 0.15 × 0.25 = 0.8875 and alpha is 0.5 + 0.5 × 0.25 = 0.625. A
 * settled current page gets 1 for both values, and pages one or more away stay at 0.85 and 0.5.
 */
private fun Modifier.carouselTransition(page: Int, pagerState: PagerState) =
    graphicsLayer {
        val pageOffset =
            abs((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)
        // Only scaleY is set, so cards keep their full width while their height shrinks.
        lerp(
            start = 0.85f,
            stop = 1f,
            fraction = 1f - pageOffset.coerceIn(0f, 1f)
        ).also { scale ->
            scaleY = scale
        }
        // Alpha reuses the same clamped distance as the scale, so fading and shrinking stay in
        // step.
        lerp(
            start = 0.5f,
            stop = 1f,
            fraction = 1f - pageOffset.coerceIn(0f, 1f)
        ).also { alpha ->
            this.alpha = alpha
        }
    }
