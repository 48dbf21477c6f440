/*
 * Renders a horizontally scrolling, two-row staggered gallery of destination media: an optional
 * leading video card, then image cards whose sizes follow a fixed pattern. DestinationMediaView
 * hosts the grid and hands its scope to drawMediaGrid. While loading, drawMediaGrid shows only
 * shimmer placeholders; otherwise it adds a video card for the first entry of list and splits
 * fullList into groups of five. Full groups go to drawFullCustomGrid and a shorter last group to
 * drawSemiCustomGrid. Both map a position and group size to a PictureCardType, turn it into a
 * width and height with calculateCardSize, and emit drawMediaImage. Every card reports clicks
 * through one callback with the item id, a video flag and a source code.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.destination.enums.DestinationMediaClickedFromEnum
import com.tornetec.android.totoro.destination.model.DestinationGalleryData

/**
 * list supplies only the video card, from its first entry, and fullList supplies every image card;
 * either may be null or empty, in which case its part of the grid is skipped.
 */
@Composable
fun DestinationMediaView(
    fullList: List<DestinationGalleryData>?,
    list: List<DestinationGalleryData>?,
    isLoading: Boolean = false,
    onDestinationGalleryItemClicked: (id: Long, isVideo: Boolean, from: String) -> Unit,
) {
    // The grid is fixed at largeCardSize tall and split into two rows, so a 250dp card fills both
    // rows and a 117dp card fills one.
    LazyHorizontalStaggeredGrid(
        state = rememberLazyStaggeredGridState(),
        modifier = Modifier
            .height(largeCardSize)
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.background.primary),
        rows = StaggeredGridCells.Fixed(2),
        contentPadding = PaddingValues(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalItemSpacing = AeroPaddings.padding16,
    ) {
        // Arguments are passed positionally, with list before fullList, which is the reverse of
        // this function's own parameter order.
        drawMediaGrid(list, fullList, isLoading, onDestinationGalleryItemClicked)
    }
}

/**
 * Emits the grid items in order: either the loading placeholders alone, or the video card followed
 * by the image cards in groups of five.
 */
private fun LazyStaggeredGridScope.drawMediaGrid(
    list: List<DestinationGalleryData>?,
    fullList: List<DestinationGalleryData>?,
    isLoading: Boolean,
    onDestinationGalleryItemClicked: (Long, Boolean, String) -> Unit,
) {
    // Loading takes precedence over any data: when isLoading is true, only placeholders are added,
    // even if both lists are filled.
    if (isLoading) {
        // resolveCardType(1, 2) falls into the listSize 2 branch, which is
        // TYPE_LANDSCAPE_RECTANGLE, so each of the two smaller placeholders is 250dp wide and
        // 117dp tall.
        val (width, height) = calculateCardSize(resolveCardType(1, 2))
        item(span = StaggeredGridItemSpan.FullLine) {
            ShimmerBox(
                modifier = Modifier.size(largeCardSize),
            )
        }
        // These two boxes occupy the grid's two rows beside the full-height placeholder above.
        items(2) {
            ShimmerBox(
                modifier = Modifier
                    .width(width)
                    .height(height),
            )
        }
        // Returning here keeps the video and image cards out of the grid while loading.
        return
    }
    // Add video item if available
    if (!list.isNullOrEmpty()) {
        // The video card spans the full line, so it is a single 250 by 250dp tile across both
        // rows.
        item(span = StaggeredGridItemSpan.FullLine) {
            AppCard(
                modifier = Modifier
                    .size(largeCardSize)
                    .automationTag("TAG_DESTINATION_MEDIA_VIEW_VIDEO"),
                onClick = {
                    val video = list.firstOrNull()
                    if (video != null) {
                        // The id comes from the first entry of list at click time, and isVideo is
                        // always true for this card.
                        onDestinationGalleryItemClicked(video.id, true, DestinationMediaClickedFromEnum.GALLERY.code)
                    }
                },
                content = {
                    Box {
                        // A null URL shows the default image. The sentinel string shows the
                        // loading image without starting a request. Any other value is loaded with
                        // Coil and cropped to fill the card, and the default image appears while
                        // loading and on error.
                        when (list.firstOrNull()?.imageUrl) {
                            null -> DestinationMediaDefaultImage()
                            "DESTINATION_IMAGE_LOADING_DEFAULT_VALUE" -> DestinationLoadingImage()
                            else -> SubcomposeAsyncImage(
                                modifier = Modifier.fillMaxSize(),
                                model = ImageRequest.Builder(
                                    LocalContext.current,
                                )
                                    .data(list.firstOrNull()?.imageUrl)
                                    .build(),
                                contentDescription = null,
                                loading = {
                                    DestinationMediaDefaultImage()
                                },
                                error = {
                                    DestinationMediaDefaultImage()
                                },
                                contentScale = ContentScale.Crop,
                            )
                        }

                        // Play button for videos
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity24Pct))
                                .shimmer(isLoading),
                        ) {
                            // The play icon sits centred on a 24% overlay drawn over the
                            // thumbnail, which marks this card as the video.
                            AppIconSquare(
                                modifier = Modifier.align(Alignment.Center),
                                resId = com.garneren.mobile.android.gomobile.klm.R.drawable.icon_play,
                                color = TrinityTheme.aeroColors.content.onOverlay,
                            )
                        }
                    }
                },
            )
        }
    }

    // Add image items if available
    if (fullList != null) {
        // Groups are taken in order. For example, 12 images give groups of 5, 5 and 2: the first
        // two groups use the full pattern, and the last group uses the semi pattern.
        fullList.asSequence().batched(5).forEach { gridItems ->

            if (gridItems.size == 5) {
                // This branch is only reached with exactly five items.
                drawFullCustomGrid(
                    items = gridItems,
                    isLoading = isLoading,
                    onDestinationGalleryItemClicked = onDestinationGalleryItemClicked,
                )
            } else {
                // Only a final group shorter than five reaches this branch, so it holds one to
                // four items.
                drawSemiCustomGrid(
                    items = gridItems,
                    isLoading = isLoading,
                    onDestinationGalleryItemClicked = onDestinationGalleryItemClicked,
                )
            }
        }
    }
}

/**
 * Splits a group of five into four cards laid out by index (square, landscape, landscape, square),
 * followed by one trailing card.
 */
private fun LazyStaggeredGridScope.drawFullCustomGrid(
    items: List<DestinationGalleryData>,
    isLoading: Boolean,
    onDestinationGalleryItemClicked: (Long, Boolean, String) -> Unit,
) {
    if (items.isNotEmpty()) {
        // A group of five yields one batch of four and one batch of one; the size check below
        // sends each batch to its own branch.
        items.asSequence().batched(4).forEach { gridItems ->
            gridItems.takeUnless { it.isEmpty() }?.let { topRowItems ->
                if (topRowItems.size == 4) {
                    // Keys combine the item id with its index in the batch, so the same image
                    // appearing in two groups still gets two different keys.
                    itemsIndexed(
                        items = topRowItems,
                        key = { index, item -> "media_custom_grid_item_${item.id}_$index" },
                    ) { index, item ->
                        val pictureCardType = resolveCardTypeForIndex(index)
                        val (width, height) = calculateCardSize(pictureCardType)
                        drawMediaImage(item, width, height, onDestinationGalleryItemClicked, isLoading = isLoading)
                    }
                } else {
                    // The lone fifth item spans the full line.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        // items.size - 1 is 4 for a five-item group, so resolveCardTypeForIndex
                        // returns TYPE_PORTRAIT_RECTANGLE, giving a card 117dp wide and 250dp
                        // tall.
                        val pictureCardType = resolveCardTypeForIndex(items.size - 1)
                        val (width, height) = calculateCardSize(pictureCardType)
                        drawMediaImage(topRowItems[0], width, height, onDestinationGalleryItemClicked, isLoading = isLoading)
                    }
                }
            }
        }
    }
}

/**
 * Lays out the trailing group of one to four items, choosing card types from the group's size
 * rather than from a fixed five-card pattern.
 */
private fun LazyStaggeredGridScope.drawSemiCustomGrid(
    items: List<DestinationGalleryData>,
    isLoading: Boolean,
    onDestinationGalleryItemClicked: (Long, Boolean, String) -> Unit,
) {
    if (items.isNotEmpty()) {
        // Odd sizes (1 or 3) are emitted in pairs plus one full-line card; even sizes (2 or 4) are
        // emitted directly.
        if (items.size % 2 != 0) {
            // Three items give one pair and one single; one item gives only a single.
            items.asSequence().batched(2).forEach { gridItems ->
                gridItems.takeUnless { it.isEmpty() }?.let { topRowItems ->
                    if (topRowItems.size == 2) {
                        itemsIndexed(
                            items = topRowItems,
                            key = { index, _ -> "media_semi_custom_grid_odd_item_$index" },
                        ) { index, item ->
                            val pictureCardType = resolveCardType(index, items.size)
                            val (width, height) = calculateCardSize(pictureCardType)
                            drawMediaImage(item, width, height, onDestinationGalleryItemClicked, isLoading = isLoading)
                        }
                    } else {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            // Size is reduced by one before lookup. For three items the lookup
                            // uses size 2, giving a 250 by 117dp landscape card; for one item it
                            // uses size 0, which falls to TYPE_FULL_SIZE, giving 250 by 250dp.
                            val pictureCardType = resolveCardType(0, items.size - 1)
                            val (width, height) = calculateCardSize(pictureCardType)
                            drawMediaImage(topRowItems.firstOrNull(), width, height, onDestinationGalleryItemClicked, isLoading = isLoading)
                        }
                    }
                }
            }
        } else {
            // Two items both become landscape cards. Four items follow the index pattern square,
            // landscape, landscape, square.
            itemsIndexed(
                items = items,
                key = { index, _ -> "media_semi_custom_grid_even_item_$index" },
            ) { index, item ->
                val pictureCardType = resolveCardType(index, items.size)
                val (width, height) = calculateCardSize(pictureCardType)
                drawMediaImage(item, width, height, onDestinationGalleryItemClicked, isLoading = isLoading)
            }
        }
    }
}

/**
 * Draws one clickable image card at the given size. isThumbnail changes only the reported source
 * code and adds an overlay box.
 */
@Composable
fun drawMediaImage(
    item: DestinationGalleryData?,
    width: Dp,
    height: Dp,
    onDestinationGalleryItemClicked: (Long, Boolean, String) -> Unit,
    isThumbnail: Boolean = false,
    isLoading: Boolean = false,
) {
    // Nothing is emitted when the item or its URL is null, leaving that grid slot empty.
    item?.imageUrl?.let { imageUrl ->
        AppCard(
            modifier = Modifier
                .height(height)
                .width(width)
                .shimmer(isLoading)
                .automationTag("TAG_DESTINATION_MEDIA_VIEW_IMAGE"),
            onClick = { onDestinationGalleryItemClicked(item.id, false, if (isThumbnail) DestinationMediaClickedFromEnum.THUMBNAIL.code else DestinationMediaClickedFromEnum.GALLERY.code) },
            content = {
                Box {
                    // The sentinel string shows the loading image instead of requesting a URL.
                    // Other values load with a placeholder drawable while pending and the default
                    // image as a fallback.
                    when (imageUrl) {
                        "DESTINATION_IMAGE_LOADING_DEFAULT_VALUE" -> DestinationLoadingImage()
                        else -> ImgStaticUrlImage(
                            url = imageUrl,
                            placeholderRes = R.drawable.place_holder_image,
                            modifier = Modifier
                                .fillMaxSize(),
                            fallback = { DestinationMediaDefaultImage() },
                        )
                    }
                    if (isThumbnail) {
                        Box(
                            modifier = Modifier
                                .background(TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity24Pct)),
                        )
                    }
                }
            },
        )
    }
}

/**
 * Maps a position within a four- or five-card group to its card shape. Any index outside 0 to 4
 * falls back to a full-size card.
 */
private fun resolveCardTypeForIndex(index: Int): PictureCardType = when (index) {
    0 -> PictureCardType.TYPE_SQUARE
    1 -> PictureCardType.TYPE_LANDSCAPE_RECTANGLE
    2 -> PictureCardType.TYPE_LANDSCAPE_RECTANGLE
    3 -> PictureCardType.TYPE_SQUARE
    4 -> PictureCardType.TYPE_PORTRAIT_RECTANGLE
    else -> PictureCardType.TYPE_FULL_SIZE // Default case
}

// Returns the card size as (width, height)
private fun calculateCardSize(cardType: PictureCardType): Pair<Dp, Dp> {
    // The branches are exhaustive over PictureCardType, so adding a new type requires a size here.
    return when (cardType) {
        PictureCardType.TYPE_SQUARE -> Pair(smallCardSize, smallCardSize)
        PictureCardType.TYPE_LANDSCAPE_RECTANGLE -> Pair(largeCardSize, smallCardSize)
        PictureCardType.TYPE_PORTRAIT_RECTANGLE -> Pair(smallCardSize, largeCardSize)
        PictureCardType.TYPE_FULL_SIZE -> Pair(largeCardSize, largeCardSize)
    }
}

/**
 * Only listSize 4 depends on index. Sizes 2 and 3 always give landscape cards, and every other
 * size, including 0, gives a full-size card.
 */
private fun resolveCardType(index: Int, listSize: Int): PictureCardType {
    return when (listSize) {
        4 -> resolveCardTypeForIndex(index)
        3 -> PictureCardType.TYPE_LANDSCAPE_RECTANGLE
        2 -> PictureCardType.TYPE_LANDSCAPE_RECTANGLE
        1 -> PictureCardType.TYPE_FULL_SIZE
        else -> PictureCardType.TYPE_FULL_SIZE
    }
}

// Groups the sequence into consecutive lists of the given size
private fun <T> Sequence<T>.batched(size: Int): Sequence<List<T>> = BatchingSequence(this, size)

/**
 * Two stacked small cards take 234dp of the 250dp large size, leaving 16dp between them.
 */
private val smallCardSize = 117.dp
/**
 * This size is also the grid's fixed height and the edge of the video card and the full-line
 * loading placeholder.
 */
val largeCardSize = 250.dp
