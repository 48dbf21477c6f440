/*
 * Shows a Top deal picture fetched for the measured size of its container, with a destination and
 * price block laid over it. The Box reports its size, then a LaunchedEffect calls the caller's
 * suspend loader with the city code and that size and stores the result in state. A sentinel
 * string means "not fetched yet" and null means "no URL", and together they choose the loading,
 * default or remote image. A gradient overlay turns on when there is no URL or the remote image
 * fails, and turns off whenever a new URL arrives.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealDefaultImage
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsDestinationAndPrice
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsLoadingImage
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.previewparameterprovider.SampleTopDealsDetailedProvider
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.transparent

/**
 * Marks a URL not fetched yet, as distinct from null, which means the loader returned no URL.
 */
private const val IMAGE_LOADING_DEFAULT_VALUE = "IMAGE_LOADING_DEFAULT_VALUE"

@AppPreview
@Composable
private fun PreviewTopDealDetailsImage(
    @PreviewParameter(SampleTopDealsDetailedProvider::class, limit = 1) dealDetails: TopDealDetailed
) {
    AppTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Deal data with details hidden and a loader returning null, so once measured it shows
            // the default image with the overlay.
            TopDealDetailsImage(
                modifier = Modifier.size(320.dp),
                showDetails = false,
                detailed = dealDetails,
                loadImageUrl = { _, _, _ -> null }
            )
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            // No deal data, so the loader receives a null city code and the text block gets only
            // nulls.
            TopDealDetailsImage(
                modifier = Modifier.size(320.dp),
                showDetails = true,
                detailed = null,
                loadImageUrl = { _, _, _ -> null }
            )
        }
    }
}

/**
 * Image of a Top deal, loaded dynamically for the size of its container,
 * with the destination and price optionally shown on top of it.
 *
 * @param modifier [Modifier] the composable modifier
 * @param showDetails [Boolean] shows the details inside the image (destination, price)
 * @param detailed [TopDealDetailed] deals data to fetch the illustration dynamically
 * @param loadImageUrl suspend function fetching the dynamic image URL from the city code and the container size
 *
 */
@Composable
fun TopDealDetailsImage(
    modifier: Modifier = Modifier,
    showDetails: Boolean = false,
    detailed: TopDealDetailed? = null,
    loadImageUrl: suspend (
        cityCode: String?, width: Int, height: Int
    ) -> String?
) {

    // Starts at the sentinel so the first frames show the loading image before any size is known.
    var imageUrl by remember {
        mutableStateOf<String?>(IMAGE_LOADING_DEFAULT_VALUE)
    }
    var isOverlayVisible by remember { mutableStateOf(false) }
    // IntSize.Zero stands for "not measured yet"; the effect below waits for a real size.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    // Restarts whenever the size, showDetails or city code changes, cancelling a load still
    // running; for example, the Box going from 320x320 to 640x320 px requests a new URL with width
    // 640.
    LaunchedEffect(
        key1 = containerSize,
        key2 = showDetails,
        key3 = detailed?.topDeal?.city?.code
    ) {
        // Skips the run made before the first layout.
        if (containerSize != IntSize.Zero) {
            val url = loadImageUrl(
                detailed?.topDeal?.city?.code, containerSize.width, containerSize.height
            )
            // Clears an overlay left by an earlier null or failure. imageUrl is not reset to the
            // sentinel, so the previous image stays until the new URL is stored.
            isOverlayVisible = false
            imageUrl = url
        }
    }

    Box(
        modifier = modifier.onGloballyPositioned { coordinates ->
            if (coordinates.size != IntSize.Zero && coordinates.size != containerSize) {
                containerSize = coordinates.size
            }
        },
        contentAlignment = Alignment.TopStart
    ) {

        when (imageUrl) {
            null -> {
                // Writing state during composition causes one more recomposition, after which the
                // value no longer changes.
                isOverlayVisible = true
                TopDealDefaultImage()
            }

            IMAGE_LOADING_DEFAULT_VALUE -> {
                TopDealsLoadingImage()
            }

            else -> {
                // imageUrl is a delegated property, so the compiler cannot smart-cast it; let
                // supplies a non-null value.
                imageUrl?.let { url ->
                    ImgStaticUrlImage(
                        url = url,
                        placeholderRes = R.drawable.generic_destination,
                        modifier = Modifier.fillMaxSize(),
                        onError = {
                            isOverlayVisible = true
                        },
                        contentDescription = detailed?.topDeal?.city?.code
                    ) {
                        // Trailing content for ImgStaticUrlImage is the same loading image shown
                        // before a URL exists.
                        TopDealsLoadingImage()
                    }
                }
            }
        }

        // Fills the Box above the image and pushes its content to the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (isOverlayVisible) {
                        // Darkens the top 24% and fades back in from 40% down to the bottom; an
                        // infinite endY stretches the gradient over the whole drawn height.
                        Modifier.background(
                            brush = Brush.verticalGradient(
                                colorStops = arrayOf(
                                    0f to TrinityTheme.colors.overlayGradientStart,
                                    0.24f to transparent,
                                    0.4f to transparent,
                                    1f to TrinityTheme.colors.overlayGradientStart
                                ),
                                startY = 0f,
                                endY = Float.POSITIVE_INFINITY
                            )
                        )
                    } else {
                        // Transparent background leaves the image unshaded.
                        Modifier.background(transparent)
                    }
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // isLoading is the inverse of showDetails, so with showDetails false the block stays
            // in its loading state even when deal data is present.
            TopDealsDestinationAndPrice(
                isLoading = !showDetails,
                country = detailed?.topDeal?.country?.name,
                destination = detailed?.topDeal?.city?.name,
                currency = detailed?.topDeal?.currency,
                price = detailed?.topDeal?.price,
                type = TextType.Header.Title1Bold
            )
        }
    }
}
