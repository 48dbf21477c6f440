package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

@Composable
@AppPreview
private fun PreviewTopDealDefaultImage() {
    AppTheme(
        content = {
            TopDealDefaultImage()
        }
    )
}

/**
 * Default image placeholder for the top deals background image.
 *
 * This composable displays a generic local destination image
 * inside the image container.
 */
@Composable
internal fun TopDealDefaultImage(
    modifier: Modifier = Modifier
) {
    // Fills the bounds the caller's modifier allows and crops to keep the drawable's aspect ratio,
    // so the placeholder covers the whole container without distortion.
    Image(
        painter = painterResource(R.drawable.generic_destination),
        contentDescription = "TopDeals_IMG_ERR",
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
