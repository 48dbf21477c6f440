/*
 * Renders a bottom-sheet body that lists fees: an intro message, a separator, and a scrolling list
 * in which each DCPFeesItem becomes a row with a logo, a bold label and a fee text. The top-level
 * composable creates one LazyListState and passes the same object to both the separator and the
 * LazyColumn. Each row builds its automation tags from the item's vendorCode. Two previews render
 * the whole sheet and a single row inside AppTheme.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.size.Scale
import coil3.svg.SvgDecoder
import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.composable.dcpform.model.DCPFeesItem

@Composable
@Suppress("MagicNumber")
fun DCPFeesBottomSheetComposable(
    modifier: Modifier = Modifier,
    items: List<DCPFeesItem>
) {

    // Remembered so the scroll position survives recomposition; the separator and the list must
    // get this same instance.
    val state = rememberLazyListState()

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))

        AppText(
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_md)
                .automationTag(tag = "dcp_checkout_page_fees_information_text"),
            text = stringResource(id = R.string.checkout_cc_payment_fees_message)
        )

        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_md))

        TrinityDynamicSeparator(lazyListState = state)

        // Alias for the incoming list; it serves as the remember key below.
        val cHeader = items

        // The list-building lambda is rebuilt only when cHeader is no longer equal to the previous
        // key, so recompositions with an equal list reuse it.
        val content = remember(cHeader) {
            fun LazyListScope.() {
                // No key is supplied, so entries are tracked by their index in the list.
                items(
                    items = cHeader,
                ) { item ->
                    DCPFeesItemComposable(
                        item = item
                    )
                }
            }
        }

        LazyColumn(
            modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
            state = state
        ) {
            content()
        }
    }
}

@Composable
private fun DCPFeesItemComposable(
    modifier: Modifier = Modifier,
    item: DCPFeesItem
) {

    // Shared prefix for every tag in the row; for vendorCode "XX" it yields tags ending in
    // "_item_XX_wrapper", "_XX_logo", "_XX_label" and "_XX_fees". Two items with the same
    // vendorCode would get identical tags.
    val tag = "dcp_checkout_page_fees_information_item_${item.vendorCode}"

    Row(
        modifier = modifier
            .fillMaxWidth()
            .automationTag(tag = "${tag}_wrapper"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // A fixed 60×50 dp slot keeps the text column starting at the same x for every row,
        // whether or not a logo shows.
        @Suppress("MagicNumber")
        Box(
            modifier = modifier.size(
                DpSize(
                    width = 60.dp,
                    height = 50.dp
                )
            ),
            contentAlignment = Alignment.CenterStart,
        ) {

            val context = LocalContext.current

            // The SvgDecoder factory lets vector logos render. The safe call passes null data when
            // imageReference is missing. The empty loading and error slots draw nothing while
            // loading or on failure.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(context)
                    .data(item.imageReference?.href)
                    .decoderFactory(SvgDecoder.Factory())
                    .scale(Scale.FIT)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .heightIn(
                        max = AeroDimensions.aero_asset_size_md,
                        min = AeroDimensions.aero_asset_size_md
                    )
                    .widthIn(max = 40.dp, min = 40.dp)
                    .automationTag(tag = "${tag}_logo"),
                loading = { },
                error = { },
                contentScale = ContentScale.Fit,
            )
        }

        // Weight 1 gives the label and fee column all the width left after the fixed logo slot.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier.automationTag(tag = "${tag}_label"),
                textType = TextType.Body.Body1Bold,
                text = item.label
            )

            AppText(
                modifier = Modifier.automationTag(tag = "${tag}_fees"),
                text = item.fees
            )
        }
    }

    // Emitted after the Row rather than inside it, so this gap is added beneath each entry instead
    // of inside the row's layout.
    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xs))
}

/**
 * Both items share one link but have distinct vendorCodes, so their generated tags stay unique.
 */
@AppPreview
@Composable
private fun PreviewDCPFeesBottomSheetComposable() {

    val imageUrl = CheckoutLink(
        href = "https://img.cdn.example/transform/923138fb-8a0f-4a39-87c1-bbaa5ba0d92b/"
    )

    AppTheme {
        DCPFeesBottomSheetComposable(
            items = listOf(
                DCPFeesItem(
                    label = "label",
                    vendorCode = "CA",
                    imageReference = imageUrl,
                    fees = "40"
                ),
                DCPFeesItem(
                    label = "label",
                    vendorCode = "XX",
                    imageReference = imageUrl,
                    fees = "44"
                ),
            )
        )
    }
}

/**
 * Renders one row on its own, outside any LazyColumn, to check the row layout alone.
 */
@AppPreview
@Composable
private fun PreviewDCPFeesItemComposable() {
    AppTheme {
        DCPFeesItemComposable(
            item = DCPFeesItem(
                label = "label",
                vendorCode = "XX",
                imageReference = CheckoutLink(
                    href = "https://img.cdn.example/transform/923138fb-8a0f-4a39-87c1-bbaa5ba0d92b/"
                ),
                fees = "44"
            )
        )
    }
}
