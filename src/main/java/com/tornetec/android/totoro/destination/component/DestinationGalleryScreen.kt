/*
 * Shows a full-screen, swipeable gallery of images with pinch and double-tap zoom, and a YouTube
 * player for a video item on the first page. Two public entry points lead to GalleryContent: one
 * takes a ready list, and the other reads the list from the view model. GalleryContent keeps one
 * scale and offset state for the whole pager, passes it to every GalleryPageContent, and resets it
 * whenever the current page changes. Each page writes the zoom values from its gesture handlers
 * and reads them back through applyZoomTransform in a graphics layer. An isVideoVisible flag is
 * shared by the pages and the bottom bar, so the bar is hidden while the player is open.
 */
package com.tornetec.android.totoro.destination.component

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.dpToPx
import com.garneren.mobile.android.ui.base.compose.util.pxToDp
import com.tornetec.android.totoro.destination.model.DestinationGalleryData
import com.tornetec.android.totoro.destination.util.youtubePlayerHtml
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * JavaScript is turned on in the WebView built further down, because the embedded player page
 * needs it.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun GalleryContent(
    selectedId: Long?,
    startAtFirst: Boolean?,
    galleryData: List<DestinationGalleryData?>,
    onCloseClicked: () -> Unit
) {
    // LocalActivity can give null, so the orientation reset below uses a safe call and does
    // nothing when no activity is present.
    val activity = LocalActivity.current

    // When the list is empty, nothing at all is drawn, not even the close button, so the caller
    // needs another way to leave the screen.
    if (galleryData.isNotEmptyCollection()) {
        // State to manage video visibility
        val isVideoVisible = remember { mutableStateOf(false) }

        // Picks the first page to show. For example, with ids [5, 7, 9] and selectedId 7 the
        // result is index 1. With selectedId 42, indexOfFirst returns -1 and coerceAtLeast turns
        // it into 0. A null startAtFirst is handled the same way as false.
        val selectedIndex = when {
            startAtFirst == true -> 0
            else -> galleryData.indexOfFirst { it?.id == selectedId }.coerceAtLeast(0)
        }
        // The page count lambda reads galleryData.size again each time, so the pager follows the
        // size of the list it was last given.
        val pagerState = rememberPagerState(
            initialPage = selectedIndex,
            pageCount = { galleryData.size }
        )

        // Pager swiping is turned off and on through onUpdateControls, which is called by the
        // gesture detector and by a double-tap reset. This lets a zoomed image pan without
        // switching pages.
        val isPageScrollEnable = remember { mutableStateOf(true) }

        // --- Zoom and pan state ---
        val scale = remember { mutableFloatStateOf(1f) }
        // There is only one scale and offset state, and every page shares it. This is why it is
        // reset on each page change rather than kept per page.
        val offsetX = remember { mutableFloatStateOf(1f) }
        val offsetY = remember { mutableFloatStateOf(1f) }

        // --- Screen info ---
        val configuration = LocalConfiguration.current
        // This is the full screen width in pixels. It goes to the gesture detector, and the video
        // thumbnail turns it back into dp for its width.
        val pageWidthPx = dpToPx(configuration.screenWidthDp.dp)

        // In landscape the image height equals the screen width in dp. In portrait it is fixed at
        // dimension240. The key on orientation makes the value recalculate after a rotation.
        val containerSize by remember(configuration.orientation) {
            derivedStateOf {
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    configuration.screenWidthDp.dp
                else AeroDimensions.dimension240
            }
        }

        // --- Reset zoom/pan on page change ---
        LaunchedEffect(pagerState) {
            // The flow also emits the starting page once when collection begins, so the zoom reset
            // and the orientation release run on first display too. distinctUntilChanged skips
            // repeats of the same page.
            snapshotFlow { pagerState.currentPage }
                .distinctUntilChanged()
                .collect {
                    // These are the same starting values that the double-tap reset writes, so a
                    // new page always opens unzoomed.
                    scale.floatValue = 1f
                    offsetX.floatValue = 1f
                    offsetY.floatValue = 1f
                    // Release any orientation lock
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
        }

        // --- Layout ---
        Box(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .background(TrinityTheme.aeroColors.background.primary)
        ) {
            // userScrollEnabled reads the flag on every recomposition, so when the gesture code
            // disables swiping, the pager stops paging right away.
            HorizontalPager(
                state = pagerState,
                userScrollEnabled = isPageScrollEnable.value,
            ) { page ->
                GalleryPageContent(
                    page = page,
                    pageWidthPx = pageWidthPx,
                    galleryData = galleryData,
                    configuration = configuration,
                    containerSize = containerSize,
                    scale = scale,
                    offsetX = offsetX,
                    offsetY = offsetY,
                    minZoomFactor = 1f,
                    maxZoomFactor = 3f,
                    onUpdateControls = { isPageScrollEnable.value = it },
                    isVideoVisible = isVideoVisible
                )
            }

            // Hide bottom view when video is playing on first page
            if (isVideoVisible.value == false) {
                // Page counter and caption
                val bottomLeftText = "${pagerState.currentPage + 1}/${galleryData.size}"
                // The counter goes to bottomRightText and is shown first in the row, while the
                // caption goes to leftText after the dot. For currentPage 2 of 10 items, the
                // counter reads "3/10". A null item or caption is passed as an empty string.
                DestinationPageBottomView(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(PaddingValues(horizontal = AeroPaddings.padding16)),
                    bottomRightText = bottomLeftText,
                    leftText = galleryData[pagerState.currentPage]?.caption ?: "",
                    onCloseClicked = onCloseClicked
                )
            }
        }
    }
}

/**
 * A thin pass-through to GalleryContent for callers that already hold the list, with no view model
 * involved.
 */
@Composable
fun DealGalleryScreen(
    selectedId: Long?,
    startAtFirst: Boolean?,
    galleryData: List<DestinationGalleryData?>,
    onCloseClicked: () -> Unit
) {
    GalleryContent(
        selectedId = selectedId,
        startAtFirst = startAtFirst,
        galleryData = galleryData,
        onCloseClicked = onCloseClicked
    )
}

/**
 * Reads the gallery list from the view model and renders it with the same GalleryContent.
 */
@Composable
fun DestinationGalleryScreen(
    selectedId: Long?,
    startAtFirst: Boolean?,
    viewModel: DestinationViewModel,
    onCloseClicked: () -> Unit
) {

    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, and it
    // recomposes this screen whenever new data arrives.
    val destinationData = viewModel.destinationData.collectAsStateWithLifecycle().value
    // If the data, its content or the list is null, this becomes an empty list, and GalleryContent
    // then draws nothing.
    val galleryData = destinationData?.content?.galleryItemList ?: emptyList()

    GalleryContent(
        selectedId = selectedId,
        startAtFirst = startAtFirst,
        galleryData = galleryData,
        onCloseClicked = onCloseClicked
    )
}

/**
 * Composable for displaying the bottom info bar in the destination gallery view.
 *
 * @param modifier Modifier for styling
 * @param leftText Text shown after the dot separator
 * @param bottomRightText Text shown at the start of the row
 * @param onCloseClicked Callback for close button
 */
@Composable
fun DestinationPageBottomView(
    modifier: Modifier,
    leftText: String?,
    bottomRightText: String?,
    onCloseClicked: () -> Unit
) {
    // The caller's modifier sets where this column sits. The column stacks the info row, a gap,
    // the close button and a bottom gap.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        // The row is clipped to rounded corners before the translucent background is painted, so
        // the background follows the same corners.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(AeroRadius.radius8Alt))
                .background(
                    color = TrinityTheme.aeroColors.surface.primary.copy(
                        alpha = AeroOpacities.opacity16Pct
                    )
                )
                .padding(PaddingValues(AeroPaddings.padding16)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The raw packed value of the theme text color is kept here and turned back into a
            // Color each time it is used, for the counter, the dot and the caption.
            val textColor = TrinityTheme.aeroColors.text.primary.value
            // The counter text is left out only when it is null. GalleryContent always passes a
            // value.
            bottomRightText?.let { text ->
                AppText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    text = text,
                    type = AeroTextType.Body.SM.Regular,
                    color = Color(textColor)
                )
            }

            // The dot and the caption are drawn only when leftText passes isNotNullOrEmpty. So an
            // item with no caption shows just the counter.
            if (leftText.isNotNullOrEmpty()) {
                // Dot separator
                Canvas(
                    modifier = Modifier
                        .padding(
                            start = AeroPaddings.padding8
                        )
                        .size(10.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    // With no radius given, drawCircle fills the 10 dp canvas, which makes a 10 dp
                    // dot.
                    drawCircle(
                        color = Color(textColor)
                    )
                }
                // The start padding matches the dot's padding, so the dot is spaced the same on
                // both sides.
                AppText(
                    modifier = Modifier
                        .padding(
                            start = AeroPaddings.padding8
                        )
                        .align(Alignment.CenterVertically),
                    text = leftText,
                    type = AeroTextType.Body.SM.Regular,
                    color = Color(textColor)
                )
            }
        }
        // A fixed gap between the info row and the close button.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // The automation tag "action_close" lets UI tests find the close control.
        IconButton(
            onClick = { onCloseClicked() },
            modifier = Modifier
                .size(AeroDimensions.dimension48)
                .background(TrinityTheme.aeroColors.surface.primary, CircleShape)
                .automationTag("action_close")
                .align(Alignment.CenterHorizontally)
        ) {
            // Color.Unspecified keeps the drawable's own colors, with no tint added.
            Icon(
                modifier = Modifier,
                painter = painterResource(id = R.drawable.ic_pause_black),
                contentDescription = stringResource(id = R.string.destination_gallery_close_ic),
                tint = Color.Unspecified
            )
        }
        // Bottom margin below the close button.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension48))
    }

}

/**
 * Composable for displaying a single gallery page with zoom, pan, and video support.
 *
 * @param page Index of the page
 * @param pageWidthPx Width of the page in pixels
 * @param galleryData List of gallery items
 * @param configuration Screen configuration
 * @param containerSize Size of the container
 * @param scale Zoom scale state
 * @param offsetX Pan X offset state
 * @param offsetY Pan Y offset state
 * @param minZoomFactor Minimum zoom factor
 * @param maxZoomFactor Maximum zoom factor
 * @param onUpdateControls Callback to update page scrollability
 * @param isVideoVisible State for video visibility
 */
@Composable
private fun GalleryPageContent(
    page: Int,
    pageWidthPx: Float,
    galleryData: List<DestinationGalleryData?>,
    configuration: Configuration,
    containerSize: Dp,
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    minZoomFactor: Float,
    maxZoomFactor: Float,
    onUpdateControls: (Boolean) -> Unit,
    isVideoVisible: MutableState<Boolean>
) {
    // The target is clamped to the allowed range before animating. With the bounds 1 and 3, a raw
    // scale of 5 animates to 3, and a raw scale of 0.5 animates to 1.
    val animatedScale = animateFloatAsState(
        targetValue = maxOf(minZoomFactor, minOf(maxZoomFactor, scale.floatValue)),
        label = "DestinationGallery"
    )
    // --- Box with gestures
    Box(
        modifier = Modifier
            .clip(RectangleShape)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onDoubleClick = {
                    // --- Zoom pan logic ---
                    if (scale.floatValue >= 2f) {
                        // Double-tapping at a scale of 2 or more resets the zoom and offsets. It
                        // also turns pager swiping back on, because the gesture detector may have
                        // turned it off while zoomed.
                        scale.floatValue = 1f
                        offsetX.floatValue = 1f
                        offsetY.floatValue = 1f
                        onUpdateControls(true)
                    } else {
                        // Below a scale of 2, a double tap jumps straight to 3, the same value as
                        // the maxZoomFactor passed in, and the animation eases into it.
                        scale.floatValue = 3f
                    }
                },
                onClick = {
                    /* No single click action */
                }
            )
            .pointerInput(Unit) {
                // pointerInput(Unit) never restarts, so the gesture block keeps the page index,
                // width and bounds it captured the first time. The block is given a no-op
                // onToggleControls.
                detectTransformGesturesAndHorizontalDrag(
                    pageWidthPx = pageWidthPx,
                    scale = scale,
                    offsetX = offsetX,
                    offsetY = offsetY,
                    minScale = minZoomFactor,
                    maxScale = maxZoomFactor,
                    currentPage = page,
                    onToggleControls = { _, _ -> },
                    onUpdateControls = onUpdateControls
                )
            }
            .fillMaxSize()
    ) {
        // A null item and an item with a null image URL both show the default image.
        val imageUrl = galleryData[page]?.imageUrl
        if (imageUrl == null) {
            // Fallback image if no image URL is provided
            DestinationMediaDefaultImage()
        } else {
            // Only page 0 can play a video. A video item anywhere else is shown as a zoomable
            // still image.
            if (page == 0 && galleryData[page]?.isVideo == true) {
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center)
                ) {
                    // This sentinel URL shows the loading image instead of fetching anything. The
                    // same check appears in the still-image branch.
                    if (imageUrl == "DESTINATION_IMAGE_LOADING_DEFAULT_VALUE") {
                        DestinationLoadingImage()
                    } else {
                        // The video thumbnail does not use the graphics-layer transform, so it
                        // never zooms or pans.
                        ImgStaticUrlFixedImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            url = imageUrl,
                            height = AeroDimensions.dimension240,
                            width = pxToDp(pageWidthPx).dp,
                            placeholderRes = R.drawable.image_placeholder,
                            fallback = {
                                DestinationMediaDefaultImage()
                            }
                        )
                    }
                    // matchParentSize makes the play button cover the whole thumbnail with a
                    // translucent overlay. Tapping anywhere on it tries to open the player.
                    IconButton(
                        onClick = { onVideoPlayClicked(galleryData, page, isVideoVisible) },
                        modifier = Modifier
                            .matchParentSize()
                            .automationTag("action_play_video")
                            .align(Alignment.Center)
                            .background(
                                TrinityTheme.aeroColors.surface.overlay.copy(
                                    alpha = AeroOpacities.opacity48Pct
                                )
                            ), // Apply semi-transparent background
                        content = {
                            Icon(
                                modifier = Modifier,
                                contentDescription = null,
                                painter = painterResource(
                                    id = R.drawable.ic_play_white
                                ),
                                tint = Color.Unspecified
                            )
                        }
                    )
                }
                // The player opens only after a play tap has set the flag and the item has a
                // non-empty videoId. It is declared after the thumbnail box, so it draws over it.
                if (isVideoVisible.value && galleryData[page]?.videoId.isNotNullOrEmpty()) {
                    // Video content in WebView
                    Column (
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center)
                            .background(TrinityTheme.aeroColors.background.dark),
                        verticalArrangement = Arrangement.Center
                    ){
                        // The factory runs only when the view is first created, and there is no
                        // update block. So the loaded videoId stays fixed until this view leaves
                        // composition.
                        AndroidView(
                            factory = { context ->
                                val packageName = context.packageName
                                WebView(context).apply {
                                    // Match-parent layout lets the WebView fill the dark column
                                    // that holds it.
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                    // This background color is shown while the player page is
                                    // still loading.
                                    setBackgroundColor(
                                        context.getColor(R.color.aero_color_background_default)
                                    )
                                    // A WebChromeClient is set on the WebView, where the video
                                    // player page runs.
                                    webChromeClient = WebChromeClient()
                                    settings.javaScriptEnabled = true
                                    // Uses the platform's default HTTP agent string as the WebView
                                    // user agent.
                                    settings.userAgentString = System.getProperty("http.agent")
                                    // Allow video to start playing automatically
                                    settings.mediaPlaybackRequiresUserGesture = false
                                    // File access is turned off. The player HTML is passed in as a
                                    // string, not loaded from a file.
                                    settings.allowFileAccess = false
                                    // Load the player HTML
                                    loadDataWithBaseURL(
                                        "https://$packageName",
                                        youtubePlayerHtml(galleryData[page]?.videoId ?: ""),
                                        "text/html",
                                        "UTF-8",
                                        null
                                    )
                                }
                            },
                        )
                    }
                }
            } else {
                // This runs during composition. Each time a page without a video composes, the
                // shared flag is set back to false, which brings the bottom bar back.
                setVideoVisible(isVideoVisible, false)
                // Same loading sentinel check as in the video branch.
                if (imageUrl == "DESTINATION_IMAGE_LOADING_DEFAULT_VALUE") {
                    DestinationLoadingImage()
                } else {
                    // Crop fills the fixed width and height, which are the screen width and
                    // containerSize, and cuts off any overflow.
                    ImgStaticUrlFixedImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center)
                            .graphicsLayer {
                                // The transform is applied in the graphics layer, so zooming and
                                // panning change only how the image is drawn. They do not change
                                // layout or start a recomposition.
                                applyZoomTransform(
                                    animatedScale,
                                    offsetX,
                                    offsetY,
                                    this
                                )
                            },
                        url = imageUrl,
                        height = containerSize,
                        width = configuration.screenWidthDp.dp,
                        placeholderRes = R.drawable.image_placeholder,
                        fallback = {
                            DestinationMediaDefaultImage()
                        },
                        scale = ContentScale.Crop
                    )
                }
            }
        }
    }
}

/**
 * Handles the click event for the video play button.
 */
private fun onVideoPlayClicked(
    galleryData: List<DestinationGalleryData?>,
    page: Int,
    isVideoVisible: MutableState<Boolean>
) { val current = galleryData[page]?.videoId
    // A null or empty videoId is rejected here, so the bottom bar stays visible when no player can
    // be shown.
    if (current.isNotNullOrEmpty()) {
        setVideoVisible(isVideoVisible, true)
    }
}

/**
 * Applies zoom and pan transformations to a composable layer.
 *
 * @param animatedScale Animated zoom scale state
 * @param offsetX Pan X offset state
 * @param offsetY Pan Y offset state
 * @param graphicsLayer Graphics layer scope
 */
private fun applyZoomTransform(
    animatedScale: State<Float>,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    graphicsLayer: GraphicsLayerScope
) {
    // Both axes use the same animated value, so the image keeps its aspect ratio while zooming.
    graphicsLayer.scaleX = animatedScale.value
    graphicsLayer.scaleY = animatedScale.value

    // Panning is allowed only as far as the zoomed image overhangs the layer on each side. For
    // example, a 1000 px wide layer at scale 3 gives maxX = 1000 * 2 / 2 = 1000, so offsets range
    // from -1000 to 1000. At scale 1, maxX is 0.
    val maxX = graphicsLayer.size.width * (animatedScale.value - 1f) / 2
    val maxY = graphicsLayer.size.height * (animatedScale.value - 1f) / 2

    // The offsets are clamped here only for drawing, and the stored state keeps its raw value.
    // This means a zoom-out animation shrinks the allowed range and brings the image back toward
    // center.
    graphicsLayer.translationX = offsetX.floatValue.coerceIn(-maxX, maxX)
    graphicsLayer.translationY = offsetY.floatValue.coerceIn(-maxY, maxY)
}

/**
 * A single place where the shared video flag is written. It is used by the play tap and by the
 * non-video branch.
 */
private fun setVideoVisible(isVideoVisible: MutableState<Boolean>, value: Boolean) {
    isVideoVisible.value = value
}
