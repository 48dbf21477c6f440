/*
 * Renders a scrollable bottom sheet of explanation content, and only when an explanation item is
 * supplied. EnvironmentBottomSheet puts the content inside AppBottomSheet under a fixed title
 * string resource. SAFExplainedComposable lays out an optional header image followed by one
 * TextBlock per entry in the item's text blocks. TextBlock shows an optional bold title, then each
 * text line either as a bulleted row or as a plain paragraph. The caller's bottomSheetState is
 * handed straight to AppBottomSheet, so the caller controls when the sheet shows and hides.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import com.garneren.android.trinity.ui.base.compose.R as UiBase
import com.garneren.android.trinity.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.android.trinity.ui.base.compose.components.text.TextType
import com.garneren.android.trinity.ui.base.compose.components.text.TextComponent
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlock
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentImage
import com.tornetec.android.totoro.common.util.extension.isNotNullOrEmpty

@Composable
fun EnvironmentBottomSheet(
    item: EnvironmentItem.SAFExplanationBottomSheet?,
    bottomSheetState: ModalBottomSheetState
) {
    // A null item composes nothing at all, not even the sheet, so the caller's bottomSheetState
    // has no content to display.
    item?.let {
        AppBottomSheet(
            bottomSheetState = bottomSheetState,
            title = stringResource(UiBase.string.h0)
        ) {
            SAFExplainedComposable(
                it.contentImage,
                it.textBlocks
            )
        }
    }
}

@Composable
private fun SAFExplainedComposable(
    image: ContentImage?,
    list: List<SAFExplanationTextBlock>
) {
    // The fixed height together with ContentScale.Crop makes the image fill the full width at
    // 120dp, cropping its edges to fit.
    val imageHeight = 120.dp
    LazyColumn {
        // The image is its own lazy item, so it scrolls away with the text, and a null image
        // leaves this item empty.
        item {
            image?.let {
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(image.uri)
                        .crossfade(true)
                        .build(),
                    contentDescription = image.description,
                    modifier = Modifier
                        .height(imageHeight)
                        .fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // Each block becomes one lazy item, so an empty list leaves only the image item.
        items(list) { block ->
            TextBlock(block)
        }
    }
}

@Composable
private fun TextBlock(block: SAFExplanationTextBlock) {
    Column(
        modifier = Modifier.padding(horizontal = Dimens.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is shown only when isNotNullOrEmpty holds for it, so a block can consist of
        // lines alone.
        if (block.title.isNotNullOrEmpty()) {
            TextComponent(
                modifier = Modifier.padding(vertical = Dimens.contentPadding),
                textType = TextType.Header.Title4Bold,
                text = block.title
            )
        }
        for (item in block.listText) {
            // Lines that fail isNotNullOrEmpty are dropped entirely and add no spacing.
            if (item.text.isNotNullOrEmpty()) {
                // lineFeed picks the layout. For example, text "X" with lineFeed true gives a
                // top-aligned row of a bullet, end-padded by contentPadding, then "X". With
                // lineFeed false it gives "X" alone with itemSpacing above and below.
                if (item.lineFeed) {
                    Row(
                        modifier = Modifier.padding(vertical = Dimens.itemSpacing),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextComponent(
                            modifier = Modifier.padding(end = Dimens.contentPadding),
                            text = "\u2022"
                        )
                        TextComponent(
                            text = item.text
                        )
                    }
                } else {
                    TextComponent(
                        modifier = Modifier.padding(vertical = Dimens.itemSpacing),
                        text = item.text
                    )
                }
            }
        }
    }
}
