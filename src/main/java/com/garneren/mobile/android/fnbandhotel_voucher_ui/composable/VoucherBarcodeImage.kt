/*
 * Displays a barcode from raw encoded image bytes by passing a coil ImageRequest built from those
 * bytes to SubcomposeAsyncImage. The caller supplies the automation tag prefix.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest

import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun VoucherBarcodeImage(barCode: ByteArray, automationTag: String) {
    // The context is needed to build the ImageRequest.
    val context = LocalContext.current
    // The remember block is keyed on barCode, and ByteArray equality is by reference. Passing the
    // same array instance reuses the request, while a new array with identical contents builds a
    // new one.
    val imageRequest = remember(barCode) {
        ImageRequest.Builder(context).data(barCode).build()
    }

    // No loading or error slots are given here. The minimum height of 120 keeps the row's space
    // reserved before the bytes decode, and FillWidth scales the image to the padded width.
    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .automationTag(automationTag + "_barcode_description_image")
            .fillMaxWidth()
            .heightIn(min = AeroDimensions.dimension120),
        contentScale = ContentScale.FillWidth,
    )
}
