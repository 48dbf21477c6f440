/*
 * Renders a tappable deal card whose background is a loading placeholder, a default destination
 * image or a remote image. Trip type, cabin class, a promo tag, destination and price are laid
 * over it. The card measures itself into a size state. A keyed effect then asks the supplied
 * loader for an image URL sized to that measurement. The result goes into a URL state, and a
 * `when` turns that state into one of the image branches. A separate flag adds a gradient overlay
 * once an image is composed.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.common.extension.isNotNullOrEmpty
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealDefaultImage
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsBackgroundText
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsDestinationAndPrice
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsLoadingImage
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider.SampleTopDealProvider
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.PlaceHolderWidth
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.transparent

// Automation tags
private const val TAG_CARD_PROMO_FARE = "TAG_CARD_PROMO_FARE"
/**
 * Applied with `automationTag` so UI tests can find the trip type and cabin class texts on each
 * card.
 */
private const val TAG_CARD_TRIP_TYPE = "TAG_CARD_TRIP_TYPE"
private const val TAG_CARD_CABIN_CLASS = "TAG_CARD_CABIN_CLASS"

/**
 * Starting value for the URL state, meaning that no load has finished yet. It stays distinct from
 * null, which the loader returns when there is no image and which selects the default image.
 */
private const val IMAGE_LOADING_DEFAULT_VALUE = "IMAGE_LOADING_DEFAULT_VALUE"

/**
 * Sample deal on a fixed 320dp card. The loader always yields null, so once the effect runs after
 * measuring, the card takes the default-image branch.
 */
@AppPreview
@Composable
private fun PreviewTopDealCard(
    @PreviewParameter(SampleTopDealProvider::class) previewTopDeal: TopDeal,
) {
    AppTheme {
        TopDealCard(
            modifier = Modifier.size(320.dp),
            topDeal = previewTopDeal,
            onTopDealSelected = { },
            loadImageUrl = { _, _, _ -> null },
        )
    }
}

/**
 * With `isLoading` true and no deal, the image area shows the loading image. Every text slot,
 * including the promo tag, renders as a shimmer placeholder.
 */
@AppPreview
@Composable
private fun PreviewTopDealCardLoading(
) {
    AppTheme {
        TopDealCard(
            topDeal = null,
            onTopDealSelected = { },
            loadImageUrl = { _, _, _ -> null },
            isLoading = true,
        )
    }
}

/**
 * Promo fare on: the success-tinted promo tag sits at the left of the row.
 */
@AppPreview
@Composable
private fun PreviewTripTypeAndCabinClassPromoFare(
) {
    AppTheme {
        TripTypeAndCabinClass(
            tripType = "Return",
            cabinClass = "Economy",
            isPromoFare = true
        )
    }
}

/**
 * Promo fare off: only the right-aligned trip type and cabin class column is drawn.
 */
@AppPreview
@Composable
private fun PreviewTripTypeAndCabinClassNoPromoFare(
) {
    AppTheme {
        TripTypeAndCabinClass(
            tripType = "Return",
            cabinClass = "Economy",
            isPromoFare = false
        )
    }
}

/**
 * `loadImageUrl` gets the deal's city code (null when there is no deal) and the card's measured
 * width and height in pixels. A null return selects the default image. `isLoading` overrides
 * whatever image state has been reached.
 */
@Composable
fun TopDealCard(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    topDeal: TopDeal?,
    onTopDealSelected: () -> Unit,
    loadImageUrl: suspend (cityCode: String?, width: Int, height: Int) -> String?,
) {

    val imageUrl = remember { mutableStateOf<String?>(IMAGE_LOADING_DEFAULT_VALUE) }
    val showGradient = remember { mutableStateOf(false) }
    // Pixel size reported by `onGloballyPositioned`. `IntSize.Zero` means the card has not been
    // measured yet.
    val composeImageContainerSize = remember { mutableStateOf(IntSize.Zero) }

    // Restarts, cancelling any running load, whenever the city code or the measured size changes.
    // The zero check stops a 0x0 image request before the first layout.
    LaunchedEffect(topDeal?.city?.code, composeImageContainerSize.value) {
        if (composeImageContainerSize.value != IntSize.Zero) {
            imageUrl.value = loadImageUrl(
                topDeal?.city?.code,
                composeImageContainerSize.value.width,
                composeImageContainerSize.value.height
            )
        }
    }


    AppCard(modifier = modifier
        .onGloballyPositioned { coordinates ->
            if (coordinates.size != IntSize.Zero && coordinates.size != composeImageContainerSize.value) {
                composeImageContainerSize.value = coordinates.size
            }
        },
        onClick = onTopDealSelected
    ) {
        Box {
            // Order matters: `isLoading` wins even when a URL is already known. After that, null
            // means the default image, and any other string than the starting value is a real URL.
            // Only the starting value itself falls through to the loading image.
            when {
                isLoading -> {
                    TopDealsLoadingImage()
                }

                imageUrl.value == null -> {
                    // The gradient flag is turned on while the default image is composed, because
                    // that branch has no load callback.
                    showGradient.value = true
                    TopDealDefaultImage()
                }

                imageUrl.value != IMAGE_LOADING_DEFAULT_VALUE -> {
                    // Unwraps the nullable state for the image call. The drawable placeholder
                    // shows while the image downloads. The gradient turns on whether the download
                    // succeeds or fails.
                    imageUrl.value?.let { imageUrl ->
                        ImgStaticUrlImage(
                            url = imageUrl,
                            placeholderRes = R.drawable.generic_destination,
                            modifier = Modifier
                                .fillMaxSize(),
                            contentDescription = topDeal?.city?.code,
                            onSuccess = { showGradient.value = true },
                            onError = { showGradient.value = true },
                        )
                    }
                }

                else -> {
                    TopDealsLoadingImage()
                }
            }
            // Gradient overlay once an image (loaded or default) is shown, transparent otherwise
            val backgroundGradient =
                if (showGradient.value) Modifier.background(
                    Brush.verticalGradient(
                        0.00f to TrinityTheme.colors.overlayGradientStart.copy(alpha = 0.8f),
                        0.24f to transparent,
                        0.4f to transparent,
                        1.00f to TrinityTheme.colors.overlayGradientStart
                    )
                ) else Modifier.background(transparent)

            // `SpaceBetween` pins the trip type row to the top and the destination and price block
            // to the bottom. Both are drawn over the image with the gradient behind them.
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .then(backgroundGradient)
            ) {
                // With no deal, `isPromoFare` defaults to true, so the promo tag is shown when
                // data is missing.
                TripTypeAndCabinClass(
                    isLoading = isLoading,
                    tripType = topDeal?.tripType?.name,
                    cabinClass = topDeal?.cabinClass?.name,
                    isPromoFare = topDeal?.isPromoFare ?: true
                )
                // Deal fields are passed through as nullable values. The callee receives null for
                // each of them when there is no deal.
                TopDealsDestinationAndPrice(
                    isLoading = isLoading,
                    country = topDeal?.country?.name,
                    destination = topDeal?.city?.name,
                    currency = topDeal?.currency,
                    price = topDeal?.price
                )
            }
        }
    }
}

/**
 * Row with the promo tag at the start and a right-aligned column of trip type over cabin class.
 * `isLoading` forces all three to appear as shimmer placeholders whatever their values.
 */
@Composable
private fun TripTypeAndCabinClass(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    tripType: String?,
    cabinClass: String?,
    isPromoFare: Boolean
) {
    // Trip type and cabin class
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        //  promo fare tag textviews
        if (isPromoFare || isLoading) {
            // Shown when the fare is a promo or while loading, so the loading layout always
            // reserves the tag's slot.
            TopDealsBackgroundText(
                modifier = Modifier.automationTag(TAG_CARD_PROMO_FARE),
                type = TextType.Body.Body3Bold,
                isLoading = isLoading,
                text = stringResource(R.string.bestdeals_promofare_title),
                backgroundColor = TrinityTheme.colors.successTint,
                color = alwaysWhite
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Top,
        ) {
            // Shown only for non-empty text, or while loading, when an empty string is drawn under
            // a very small shimmer placeholder.
            if (tripType.isNotNullOrEmpty() || isLoading) {
                AppText(
                    modifier = Modifier
                        .shimmer(
                            visible = isLoading,
                            width = PlaceHolderWidth.VERY_SMALL.width
                        )
                        .automationTag(TAG_CARD_TRIP_TYPE),
                    textType = TextType.Body.Body3Bold,
                    color = alwaysWhite,
                    text = tripType ?: ""
                )
            }

            // Separates the two stacked shimmer placeholders. With real text the lines sit
            // directly on top of each other.
            if (isLoading) {
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_4xs))
            }

            // Same rule as the trip type: non-empty text, or an empty shimmer while loading.
            if (cabinClass.isNotNullOrEmpty() || isLoading) {
                AppText(
                    modifier = Modifier
                        .shimmer(
                            visible = isLoading,
                            width = PlaceHolderWidth.VERY_SMALL.width
                        )
                        .automationTag(TAG_CARD_CABIN_CLASS),
                    textType = TextType.Body.Body3Bold,
                    color = alwaysWhite,
                    text = cabinClass ?: ""
                )
            }
        }
    }
}
