/*
 * Shows a destination image at a fixed size. With no URL it draws the default recent-search image
 * sized by the given DpSize; otherwise it loads the URL through ImgStaticUrlFixedImage, with a
 * placeholder drawable and crop scaling. The preview stacks both cases.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.search.util.SearchCardHelper
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

@Composable
fun BookingSearchDestinationImageComposable(
    imageUrl: String? = null,
    imageSize: DpSize = SearchCardHelper.compactSize
) {
    Box(contentAlignment = Alignment.TopStart) {
        if (imageUrl == null) {
            RecentSearchDefaultImageComposable(modifier = Modifier.size(imageSize))
        } else {
            // Height is passed before width, so the DpSize is unpacked in that order.
            ImgStaticUrlFixedImage(
                imageUrl,
                imageSize.height,
                imageSize.width,
                R.drawable.img_destination_placeholder,
                scale = ContentScale.Crop
            )
        }

    }
}

@Preview
@Composable
private fun BookingSearchDestinationImageLoadingPreview() {
    Column {
        BookingSearchDestinationImageComposable()
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        // Any non-null string sends this call down the URL-loading branch, so the preview shows
        // the placeholder beside the default image.
        BookingSearchDestinationImageComposable("IMAGE_LOADING_DEFAULT_VALUE")
    }
}
