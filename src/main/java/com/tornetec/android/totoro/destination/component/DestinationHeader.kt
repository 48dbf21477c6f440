/*
 * Renders the top header of a destination screen. A full-width header image carries city, country
 * and flight-duration text pinned to its bottom-left, and a translucent column at the bottom-right
 * holds weather info and up to three media thumbnails. DestinationHeader reads header and content
 * data from the view model and passes them to HeaderContent, which DealHeader also calls directly
 * without a size callback. HeaderContent measures itself, reports each new non-zero size through
 * loadImg, and switches to a gradient scrim behind the texts once the header image fails. While
 * isLoading is true, each part draws shimmer placeholders instead of data, and gallery taps are
 * passed up as id, isVideo flag and source code.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import com.tornetec.android.totoro.destination.enums.DestinationMediaClickedFromEnum
import com.tornetec.android.totoro.destination.model.DestinationContentData
import com.tornetec.android.totoro.destination.model.DestinationGalleryData
import com.tornetec.android.totoro.destination.model.DestinationHeaderData
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.tornetec.android.totoro.util.helpers.getWeatherIconRes

/**
 * Fallback artwork shown when the header image or a video thumbnail cannot load; it fills and
 * crops to whatever size the caller's modifier allows.
 */
@Composable
private fun DestinationHeaderDefaultImage(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.fallback_pax_details_image),
        contentDescription = null, // Decorative image
        modifier = modifier.automationTag("destination_error_image").fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}

/**
 * Builds the bottom-right overlay: an optional weather block, then a vertical strip of at most
 * three square thumbnails (first video, then images), with a "+N" badge on the last visible one
 * when more images exist than are shown.
 */
@Composable
private fun DestinationsHeaderGalleryView(
    modifier: Modifier = Modifier,
    data: DestinationHeaderData?,
    contentData: DestinationContentData?,
    isLoading: Boolean = false,
    onDestinationGalleryItemClicked: (imageId: Long, isVideo: Boolean, from: String) -> Unit
) {
    // Either list may be null when content has not arrived; the code below treats null as zero
    // items for counting.
    val imageGallery: List<DestinationGalleryData>? = contentData?.slideShowPictureList
    val videoGallery: List<DestinationGalleryData>? = contentData?.otherVideoItemList
    // Picks the first weather entry whose city code matches the header's city; no list or no match
    // hides the weather block unless loading.
    val weatherState = data?.weatherState?.weatherDataList?.find { it.cityIataCode == data.cityIataCode }

    // totalImages is how many image slots the strip may use, not how many are drawn. A video takes
    // one slot, so at most two images fit: video plus 5 images gives 2, video plus 1 image gives
    // 1. Without a video the raw count is kept, so 5 images give 5, and the drawing code caps the
    // display at three and turns the rest into a badge. Keyed on both lists so it recomputes when
    // either reference changes.
    val totalImages by remember(imageGallery, videoGallery) {
        derivedStateOf {
            when {
                !videoGallery.isNullOrEmpty() && (imageGallery?.size ?: 0) > 1 -> 2
                !videoGallery.isNullOrEmpty() && (imageGallery?.size ?: 0) <= 1 -> imageGallery?.size ?: 0
                (imageGallery?.size ?: 0) == 3 -> 3
                else -> imageGallery?.size ?: 0
            }
        }
    }

    Box(
        modifier = modifier
            .wrapContentSize()
            .background(
                color = TrinityTheme.aeroColors.background.overlay.copy(alpha = AeroOpacities.opacity48Pct),
                shape = RoundedCornerShape(AeroRadius.radius8)
            )
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding8)
        ) {
            // The weather column takes space only when there is data to show or shimmer to draw.
            if (isLoading || weatherState != null) {
                Box {
                    Column(
                        modifier = Modifier.width(AeroDimensions.dimension32),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Three shimmer blocks stand in for the icon, temperature and month lines
                        // of the loaded state.
                        if (isLoading) {
                            Box(
                                Modifier
                                    .size(AeroDimensions.dimension48)
                                    .shimmer(true)
                                    .automationTag("destination_weather_icon_loading")
                            )
                            Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                            Box(
                                Modifier
                                    .width(AeroDimensions.dimension48)
                                    .height(AeroDimensions.dimension24)
                                    .shimmer(true)
                                    .automationTag("destination_weather_temperature_loading")
                            )
                            Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                            Box(
                                Modifier
                                    .width(AeroDimensions.dimension32)
                                    .height(AeroDimensions.dimension16)
                                    .shimmer(true)
                                    .automationTag("destination_weather_month_loading")
                            )
                        } else if (weatherState != null) {
                            // Weather Icon
                            if (weatherState.weatherIconId.isNotNullOrEmpty()) {
                                // getWeatherIconRes maps the icon id to a drawable; the id is
                                // known non-empty here because of the check above, so orEmpty only
                                // satisfies the type.
                                Icon(
                                    painter = painterResource(getWeatherIconRes(weatherState.weatherIconId.orEmpty())),
                                    contentDescription = null, // Icon is decorative (accompanied by temperature info)
                                    modifier = Modifier
                                        .automationTag("destination_weather_icon")
                                        .size(AeroDimensions.dimension48),
                                    tint = TrinityTheme.aeroColors.content.onOverlay
                                )
                            }

                            // Temperature
                            if (weatherState.temperature.isNotNullOrEmpty()) {
                                // Each weather line is drawn on its own condition, so a partial
                                // entry shows only the fields it has.
                                AppText(
                                    text = weatherState.temperature.orEmpty(),
                                    type = AeroTextType.Headline.XL,
                                    modifier = Modifier.automationTag("destination_weather_temperature"),
                                    color = TrinityTheme.aeroColors.content.onOverlay,
                                )
                            }

                            // Month
                            if (weatherState.timeInfo.isNotNullOrEmpty()) {
                                AppText(
                                    text = weatherState.timeInfo.orEmpty(),
                                    type = AeroTextType.Body.SM.Regular,
                                    modifier = Modifier.automationTag("destination_weather_month"),
                                    color = TrinityTheme.aeroColors.content.onOverlay,
                                )
                            }
                        }
                        // Separates the weather block from the thumbnails in both the loading and
                        // loaded states.
                        Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                    }
                }
            }
            // While loading, three placeholders match the most thumbnails the strip ever shows,
            // whatever the final media count turns out to be.
            if (isLoading) {
                // Placeholders for the media thumbnails
                repeat(3) {
                    DestinationLoadingImage(modifier = Modifier.size(AeroDimensions.dimension32))
                    Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                }
            } else {
                // Video
                val videoThumbnailUrl: String? = videoGallery?.firstOrNull()?.imageUrl
                // Only the first video is offered; its imageUrl serves as the thumbnail, and the
                // card is skipped when the list is empty, null, or that URL is null.
                if (videoThumbnailUrl != null) {
                    // A tap reports the first video's id with isVideo true and the THUMBNAIL
                    // source code; nothing is handled locally.
                    AppCard(
                        modifier = Modifier
                            .size(AeroDimensions.dimension32)
                            .automationTag("destination_detail_header_media_thumbnail_video"),
                        onClick = {
                            videoGallery?.firstOrNull()?.let { video ->
                                onDestinationGalleryItemClicked(video.id, true, DestinationMediaClickedFromEnum.THUMBNAIL.code)
                            }
                        }
                    ) {
                        // The image is declared first and the dimming box second, so the overlay
                        // and play icon draw above the thumbnail.
                        Box {
                            // Video thumbnail image occupies the entire space
                            SubcomposeAsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(videoThumbnailUrl)
                                    .build(),
                                contentDescription = null, // Image is just a visual
                                modifier = Modifier.fillMaxSize(),
                                loading = { Box(Modifier.fillMaxSize().shimmer(true)) },
                                error = { DestinationHeaderDefaultImage() },
                                contentScale = ContentScale.Crop
                            )
                            // Play icon in the center
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(color = TrinityTheme.aeroColors.background.overlay.copy(alpha = AeroOpacities.opacity48Pct)),
                            ) {
                                // The play icon is centered on a 48% overlay, the same dimming
                                // used for the whole gallery panel.
                                AppIconSquare(
                                    resId = R.drawable.icon_play,
                                    modifier = Modifier.align(Alignment.Center),
                                    color = TrinityTheme.aeroColors.content.onOverlay
                                )
                            }
                        }
                    }
                    // Spacing is added only when a video card was drawn, so an image-only strip
                    // starts flush at the top.
                    Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                }
                // The first image slot is drawn whenever the image list exists, even if it is
                // empty, in which case the item passed is null.
                if (imageGallery != null) {
                    // First image
                    drawMediaImage(
                        item = imageGallery.firstOrNull(),
                        height = AeroDimensions.dimension32,
                        width = AeroDimensions.dimension32,
                        onDestinationGalleryItemClicked = onDestinationGalleryItemClicked,
                        isThumbnail = true
                    )
                    if (totalImages >= 2) {
                        // A second slot needs totalImages of at least 2: two or more images, with
                        // or without a video.
                        Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                        // Second image
                        Box {
                            drawMediaImage(
                        item = imageGallery.getOrNull(1),
                                height = AeroDimensions.dimension32,
                                width = AeroDimensions.dimension32,
                                onDestinationGalleryItemClicked = onDestinationGalleryItemClicked,
                                isThumbnail = true
                            )
                            // Display number of extra images
                            if (totalImages == 2 && imageGallery.size > 2) {
                                // This badge appears only in the video case, because without a
                                // video more than two images make totalImages at least 3. Example:
                                // video plus 5 images shows the video, image 1 and image 2 with
                                // "+3".
                                ShowNoOfImagesText(imageGallery.size - 2)
                            }
                        }
                    }
                    // A third image slot only occurs without a video, since a video caps
                    // totalImages at 2.
                    if (totalImages >= 3) {
                        Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                        // Third image
                        Box {
                            drawMediaImage(
                        item = imageGallery.getOrNull(2),
                                height = AeroDimensions.dimension32,
                                width = AeroDimensions.dimension32,
                                onDestinationGalleryItemClicked = onDestinationGalleryItemClicked,
                                isThumbnail = true
                            )
                            // Display number of extra images
                            if (totalImages > 3) {
                                // Here totalImages equals the image count, so 4 images badge the
                                // third thumbnail "+1", 6 images badge it "+3", and exactly 3
                                // images show no badge.
                                ShowNoOfImagesText(imageGallery.size - 3)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stacks the header image, the bottom-left texts and the gallery overlay in one full-width box,
 * and reports the box's measured size to loadImg when one is given.
 */
@Composable
fun HeaderContent(
    modifier: Modifier,
    data: DestinationHeaderData?,
    contentData: DestinationContentData?,
    isLoading: Boolean = false,
    onDestinationGalleryItemClicked: (imageId: Long, isVideo: Boolean, from: String) -> Unit,
    loadImg: ((IntSize) -> Unit)? = null
) {
    // Set only by the header image's error callback; it swaps the transparent text background for
    // the gradient scrim.
    var hasImageError by remember { mutableStateOf(false) }
    // Last non-zero measured size of the header; Zero means the header has not been laid out yet.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Gives the effect below the latest size value when it runs.
    val currentSize by rememberUpdatedState(newValue = size)
    val headerImageUrl: String? = data?.headerImageUrl

    // Keyed on size, so it relaunches after each real size change. The Zero check skips the run
    // from the first composition before layout, so loadImg never receives a zero size.
    LaunchedEffect(size) {
        if (currentSize != IntSize.Zero) {
            loadImg?.invoke(currentSize)
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                if (coordinates.size != IntSize.Zero && coordinates.size != size) {
                    // Writing only when the size is non-zero and different avoids redundant state
                    // writes, and with them extra recompositions and effect restarts on every
                    // layout pass.
                    size = coordinates.size
                }
            }
    ) {
        // The bottom padding of 24 leaves a band under the image and texts, where the gallery
        // overlay's bottom edge can rest.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = AeroPaddings.padding24),
            contentAlignment = Alignment.BottomStart
        ) {
            // With no URL, neither the image nor its error path runs, so the texts keep a
            // transparent background.
            if (headerImageUrl != null) {
                // The placeholder drawable shows during loading, the fallback composable after a
                // failure, and shimmer runs on top while isLoading is true.
                ImgStaticUrlImage(
                    url = headerImageUrl,
                    placeholderRes = R.drawable.fallback_pax_details_image,
                    modifier = Modifier
                        .fillMaxSize()
                        .shimmer(isLoading)
                        .automationTag("destination_destination_image"),
                    onError = { hasImageError = true },
                    fallback = { DestinationHeaderDefaultImage() }
                )
            }

            // Gradient behind the texts once the header image failed to load
            val backgroundApplied = if (hasImageError) {
                // Gives the onOverlay-colored texts a darker backdrop over the fallback artwork.
                Modifier.background(getGradientBrush())
            } else {
                Modifier.background(Color.Transparent)
            }
            // Fills the image area, so the texts' own bottom-start alignment, not this column,
            // decides where they sit.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxSize()
                    .then(backgroundApplied)
                    .padding(bottom = AeroPaddings.padding24)
            ) {
                // Passing isLoading lets each text row show a shimmer even before any header data
                // exists.
                DestinationCountryCityDuration(
                    data = data,
                    isLoading = isLoading
                )
            }
        }
        // Declared after the image box so it draws on top of it; anchored bottom-end with end
        // padding 16, independent of the text layout.
        DestinationsHeaderGalleryView(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = AeroPaddings.padding16),
            data = data,
            contentData = contentData,
            isLoading = isLoading,
            onDestinationGalleryItemClicked = onDestinationGalleryItemClicked
        )
    }
}

/**
 * A thumbnail-sized "+count" tile; callers stack it inside the same Box as the last visible
 * thumbnail so it covers it. count is the number of images left out of the strip.
 */
@Composable
fun ShowNoOfImagesText(count: Int) {
    Box(
        modifier = Modifier
            .size(AeroDimensions.dimension32)
            .background(
                color = TrinityTheme.aeroColors.background.overlay.copy(alpha = AeroOpacities.opacity48Pct),
                shape = RoundedCornerShape(AeroRadius.radius8Alt)
            )
    ) {
        AppText(
            text = "+$count",
            type = AeroTextType.Headline.SM,
            modifier = Modifier
                .align(Alignment.Center)
                .automationTag("destination_gallery_extra_img_count"),
            maxLines = 1,
            color = TrinityTheme.aeroColors.content.onOverlay,
        )
    }
}

/**
 * Opaque scrim at the top and bottom edges, nearly clear at 20% and half-dim at 80%. An endY of
 * positive infinity makes Compose stretch the gradient over the full height of the area it paints.
 */
@Composable
private fun getGradientBrush(): Brush {
    val aeroColors = TrinityTheme.aeroColors.backgroundColors
    return Brush.verticalGradient(
        0f to aeroColors.headerScrim,
        0.2f to aeroColors.headerScrim.copy(alpha = AeroOpacities.opacity4Pct),
        0.8f to aeroColors.headerScrim.copy(alpha = AeroOpacities.opacity48Pct),
        1f to aeroColors.headerScrim,
        startY = 0f,
        endY = Float.POSITIVE_INFINITY
    )
}

/**
 * Same header as DestinationHeader but built from caller-supplied data; with no loadImg, the size
 * is still measured but never reported.
 */
@Composable
fun DealHeader(
    modifier: Modifier,
    data: DestinationHeaderData?,
    contentData: DestinationContentData?,
    isLoading: Boolean = false,
    onDestinationGalleryItemClicked: (imageId: Long, isVideo: Boolean, from: String) -> Unit
) {
    // isLoading defaults to false, so callers that omit it always get the loaded layout.
    HeaderContent(
        modifier = modifier,
        data = data,
        contentData = contentData,
        isLoading = isLoading,
        onDestinationGalleryItemClicked = onDestinationGalleryItemClicked
    )
}

/**
 * The opt-in is required for TopAppBarDefaults.TopAppBarExpandedHeight, used in the city padding.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DestinationCountryCityDuration(
    data: DestinationHeaderData?,
    isLoading: Boolean = false
) {
    // Fills the available area so the text column can be pinned to its bottom-start corner.
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .padding(start = AeroPaddings.padding16, bottom = AeroPaddings.padding8)
                .align(Alignment.BottomStart)
        ) {
            // City
            if (data?.city.isNotNullOrEmpty() || isLoading) {
                // The top padding of the expanded app bar height plus 24 keeps the city clear of
                // the top bar. weight(1f) gives the city row all leftover column height, and with
                // bottom alignment the city text sits just above the country line.
                val cityModifier = Modifier
                    .padding(top = TopAppBarDefaults.TopAppBarExpandedHeight + AeroPaddings.padding24)
                    .weight(1f)
                // While loading, each row is shown even when its text is empty, so the shimmer has
                // a visible area.
                val shimmerModifier = if (isLoading) {
                    Modifier.shimmer(true)
                } else {
                    Modifier
                }
                Row(
                    modifier = cityModifier.then(shimmerModifier),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // A city name may wrap to three lines before being cut.
                    AppText(
                        modifier = Modifier.automationTag("destination_detail_header_city"),
                        type = AeroTextType.Display.MD,
                        text = data?.city.orEmpty(),
                        color = TrinityTheme.aeroColors.content.onOverlay,
                        maxLines = 3
                    )
                }
            }
            // Country
            if (data?.country.isNotNullOrEmpty() || isLoading) {
                // The country row pairs a location icon with a single line of text.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                Row(
                    modifier = Modifier.shimmer(isLoading),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppIconSquare(
                        resId = R.drawable.icon_location,
                        modifier = Modifier.automationTag("destination_detail_header_location_icon"),
                        color = TrinityTheme.aeroColors.content.onOverlay
                    )
                    Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                    AppText(
                        modifier = Modifier.automationTag("destination_detail_header_country"),
                        text = data?.country.orEmpty(),
                        color = TrinityTheme.aeroColors.content.onOverlay,
                        maxLines = 1
                    )
                }
            }
            // Flight duration
            if (data?.duration.isNotNullOrEmpty() || isLoading) {
                // The duration row pairs a flight icon with the duration text.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                Row(
                    modifier = Modifier.shimmer(isLoading),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppIconSquare(
                        resId = R.drawable.icon_flight,
                        modifier = Modifier.automationTag("destination_detail_header_duration_icon"),
                        color = TrinityTheme.aeroColors.content.onOverlay
                    )
                    Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                    AppText(
                        modifier = Modifier
                            .automationTag("destination_detail_header_duration")
                            .shimmer(isLoading),
                        text = data?.duration.orEmpty(),
                        color = TrinityTheme.aeroColors.content.onOverlay
                    )
                }
            }
        }
    }
}

/**
 * Connects the header to DestinationViewModel: it observes the screen data and forwards the size
 * callback so the caller learns the measured header size.
 */
@Composable
fun DestinationHeader(
    viewModel: DestinationViewModel,
    modifier: Modifier,
    isLoading: Boolean = false,
    onDestinationGalleryItemClicked: (imageId: Long, isVideo: Boolean, from: String) -> Unit,
    loadImg: (IntSize) -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // header stops updating in the background.
    val destinationData = viewModel.destinationData.collectAsStateWithLifecycle()
    // derivedStateOf reads the collected state, so these keyless remembers still follow new
    // emissions. The result changes, triggering recomposition, only when the extracted part
    // differs by equality.
    val data by remember { derivedStateOf { destinationData.value?.headerData } }
    val contentData by remember { derivedStateOf { destinationData.value?.content } }

    // Unlike DealHeader, this passes loadImg through, so size reporting is active here.
    HeaderContent(
        modifier = modifier,
        data = data,
        contentData = contentData,
        isLoading = isLoading,
        onDestinationGalleryItemClicked = onDestinationGalleryItemClicked,
        loadImg = loadImg
    )
}
