package com.garneren.mobile.android.ui.base.compose.components.image

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.core.content.ContextCompat
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.size.Scale
import coil3.svg.SvgDecoder
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.util.dpToRoundedPx
import com.garneren.mobile.android.ui.base.util.helpers.buildImageUrl
import com.garneren.mobile.android.ui.base.util.helpers.MemoryDiskCachePolicy
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Composable that renders an image from a remote URL that **adapts to the
 * constraints of its parent**.
 *
 * The URL resolution steps are:
 * 1. Read the remote URL.
 * 2. Measure the final available space (width/height in pixels) via `onGloballyPositioned`.
 * 3. Build a request with the URL and dimensions to fetch an image
 *    that respects the ratio and target size.
 *
 * Behavior:
 * - Displays a shimmer/skeleton while the first pixels are loading.
 * - On success/error, invokes the corresponding callbacks
 *   and hides the skeleton.
 * - When no request can be built, [fallback] is displayed instead.
 *
 * Performance & caching:
 * - [cachePolicy] selects the `MemoryDiskCachePolicy.NONE`,
 *   `MemoryDiskCachePolicy.DISK`,
 *   `MemoryDiskCachePolicy.MEMORY`, or `MemoryDiskCachePolicy.ALL` strategy.
 * - When [placeholderRes] is provided, the drawable is also used as `error`.
 *
 * Accessibility:
 * - The `contentDescription` is forwarded to the underlying `AsyncImage`.
 *
 * @param url Source image URL.
 * @param placeholderRes Optional placeholder drawable, displayed when loading and on error.
 * @param modifier Modifier applied to the container.
 * @param cachePolicy Caching strategy ([MemoryDiskCachePolicy]).
 * @param scale Content scaling (e.g., `ContentScale.Crop`, `ContentScale.Fit`).
 * @param alignment Alignment of the image within its bounds (e.g., `Alignment.Center`).
 * @param filter Optional [ColorFilter], for example to tint glyphs or dim a background.
 * @param onSuccess Callback invoked when the image has been loaded.
 * @param onError Callback invoked when an error occurs (decoding, network…).
 * @param contentDescription Text alternative for accessibility (screen readers).
 * @param aspectRatio Optional target aspect ratio used when only one dimension (width or height)
 * is constrained (e.g. width = 200.dp, height = 0). If `null` or `<= 0`, image resizing
 * parameters are only applied when both dimensions are positive.
 * @param fallback Optional content displayed when no image request could be built.
 *
 */
@Composable
fun ImgStaticUrlImage(
    url: String,
    placeholderRes: Int?,
    modifier: Modifier = Modifier,
    cachePolicy: MemoryDiskCachePolicy = MemoryDiskCachePolicy.ALL,
    scale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    filter: ColorFilter? = null,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
    contentDescription: String? = null,
    aspectRatio: Float? = null,
    fallback: (@Composable () -> Unit)? = null
) {
    val modifierWithDynatrace = modifier.then(DTFunctionNameModifier("ImgStaticUrlImage"))
    val context = LocalContext.current

    // Collects position/size via onGloballyPositioned → IntSize in raw pixels.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val isLoading = remember { mutableStateOf(true) }

    // Builds the final Coil request once the URL or the resolved
    // size changes. Dimensions are injected into the backend URL when
    // present, and the memory/disk cache policy is applied in the request.
    val imageRequest = remember(url, size) {
        derivedStateOf {
            // Until a usable size has been accepted, the request stays null, so UrlImage shows
            // fallback, or nothing, instead of the image.
            if (size != IntSize.Zero) {
                try {
                    buildImageRequest(
                        url = url,
                        width = size.width,
                        height = size.height,
                        context = context,
                        cachePolicy = cachePolicy,
                        placeholderRes = placeholderRes,
                        aspectRatio = aspectRatio
                    )
                } catch (e: Exception) {
                    // A failed build yields null, which UrlImage renders as fallback.
                    null
                }
            } else {
                null
            }
        }
    }

    Box(
        modifier = modifierWithDynatrace
            .onGloballyPositioned { coordinates ->
                val newWidth = coordinates.size.width
                val oldWidth = size.width
                val newHeight = coordinates.size.height
                val oldHeight = size.height

                // A dimension falling back to 0 never counts as a change, so a pass that collapses
                // to 0 keeps the last accepted size. Both still being 0 does count, so a first
                // pass that measures only one side can still be accepted.
                val widthChanged = newWidth != 0 || oldWidth == 0
                val heightChanged = newHeight != 0 || oldHeight == 0

                val hasBothDimensions = newWidth > 0 && newHeight > 0
                val canDeriveWithAspectRatio = aspectRatio != null && aspectRatio > 0f && (newWidth > 0 || newHeight > 0)

                // The stored size is replaced only when both sides pass the check above and the
                // request can use them. For example, 200 x 0 px with aspectRatio 1.5 is accepted,
                // while 200 x 0 px with no aspectRatio is not.
                if (widthChanged && heightChanged && (hasBothDimensions || canDeriveWithAspectRatio)) {
                    size = coordinates.size
                }
            }
            .shimmer(
                visible = isLoading.value,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        UrlImage(
            imageRequest = imageRequest,
            scale = scale,
            isLoading = isLoading,
            alignment = alignment,
            onSuccess = onSuccess,
            onError = onError,
            fallback = fallback,
            contentDescription = contentDescription,
            filter = filter
        )
    }
}

@Composable
private fun UrlImage(
    imageRequest: State<ImageRequest?>,
    scale: ContentScale,
    isLoading: MutableState<Boolean>,
    alignment: Alignment = Alignment.Center,
    onSuccess: (() -> Unit)?,
    onError: (() -> Unit)?,
    filter: ColorFilter?,
    fallback: (@Composable () -> Unit)?,
    contentDescription: String?
) {
    // A null request renders fallback; when fallback is also null, the box is left empty.
    imageRequest.value?.let {
        AsyncImage(
            modifier = Modifier
                .then(DTFunctionNameModifier("UrlImage"))
                .fillMaxSize(),
            model = imageRequest.value,
            contentDescription = contentDescription,
            contentScale = scale,
            alignment = alignment,
            colorFilter = filter,
            onState = { state ->
                if (state is AsyncImagePainter.State.Success) {
                    isLoading.value = false
                    onSuccess?.invoke()
                }
                if (state is AsyncImagePainter.State.Error) {
                    isLoading.value = false
                    onError?.invoke()
                }
            }
        )
    } ?: fallback?.invoke()
}

/**
 * Composable that renders a **fixed** size image (height/width in `Dp`)
 * from a URL, with shimmer support and external adjustments via a [Modifier].
 *
 * Behavior/Details:
 * - Builds a [ImageRequest] based on fixed dimensions (converted to pixels).
 * - `ContentScale.Crop` by default for uniform rendering.
 * - Displays shimmer while loading; hides it on `onSuccess` / `onError`.
 *
 * Use cases:
 * - When you know the exact width and height (e.g., illustrations, icons at a 1:1 ratio,
 *   banners with fixed height).
 *
 * @param url Image URL.
 * @param height Desired height (`Dp`).
 * @param width Desired width (`Dp`).
 * @param placeholderRes Optional placeholder drawable, displayed when loading or on error.
 * @param modifier External adjustments (padding, clip, background…).
 * @param cachePolicy Memory/disk caching policy ([MemoryDiskCachePolicy]).
 * @param scale Scaling (`Crop` by default for full coverage).
 * @param filter Optional `ColorFilter` (e.g., tint for emblems).
 * @param onSuccess Callback on success.
 * @param onError Callback on error.
 * @param contentDescription Accessibility text (screen readers).
 * @param fallback Optional content displayed when no image request could be built.
 */
@Composable
fun ImgStaticUrlFixedImage(
    url: String,
    height: Dp,
    width: Dp,
    placeholderRes: Int?,
    modifier: Modifier = Modifier,
    cachePolicy: MemoryDiskCachePolicy = MemoryDiskCachePolicy.ALL,
    scale: ContentScale = ContentScale.Crop,
    filter: ColorFilter? = null,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
    contentDescription: String? = null,
    fallback: (@Composable () -> Unit)? = null
) {
    val modifierWithDynatrace = modifier.then(DTFunctionNameModifier("ImgStaticUrlFixedImage-H2JDbgA"))
    val context = LocalContext.current

    val isLoading = remember { mutableStateOf(true) }
    // Rounded pixel sizes are fed to the request, so the resize parameters match the box drawn
    // below.
    val heightPx = dpToRoundedPx(height)
    val widthPx = dpToRoundedPx(width)

    // Builds the final Coil request once the URL or the pixel size changes. Dimensions are
    // injected into the backend URL, and the memory/disk cache policy is
    // applied in the request.
    val imageRequest = remember(url, widthPx, heightPx) {
        derivedStateOf {
            try {
                buildImageRequest(
                    url = url,
                    width = widthPx,
                    height = heightPx,
                    context = context,
                    cachePolicy = cachePolicy,
                    placeholderRes = placeholderRes,
                    aspectRatio = null
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    Box(
        modifier = Modifier
            .then(DTFunctionNameModifier("ImgStaticUrlFixedImage-H2JDbgA"))
            .shimmer(
                visible = isLoading.value,
            )
            .height(height)
            .width(width)
            .then(modifierWithDynatrace),
        contentAlignment = Alignment.TopStart
    ) {
        UrlImage(
            imageRequest = imageRequest,
            scale = scale,
            isLoading = isLoading,
            onSuccess = onSuccess,
            onError = onError,
            fallback = fallback,
            contentDescription = contentDescription,
            filter = filter
        )
    }
}

private fun buildImageRequest(
    url: String,
    width: Int?,
    height: Int?,
    context: Context,
    cachePolicy: MemoryDiskCachePolicy,
    placeholderRes: Int?,
    aspectRatio: Float?
): ImageRequest {
    // Augments the base URL with backend resizing parameters, letting blank
    // and SVG URLs pass through unchanged.
    var baseUrl = url
    // Apply backend image manipulation params if both dimensions are provided and either both are > 0 or a positive aspectRatio is supplied.
    if (
        width != null &&
        height != null &&
        baseUrl.isNotBlank() &&
        !baseUrl.contains("svg") &&
        (
                (width > 0 && height > 0) ||
                        (aspectRatio != null && aspectRatio > 0f && (width > 0 || height > 0))
                )
    ) {
        // Round up to the next multiple of 200.
        baseUrl = buildImageUrl(baseUrl, roundSizeUp(width), roundSizeUp(height), aspectRatio ?: 1f)
    }

    // The cache keys are the final, resized URL, so each rounded size is cached separately from
    // the plain URL.
    var builder = ImageRequest.Builder(context)
        .data(baseUrl)
        .memoryCacheKey(baseUrl)
        .diskCacheKey(baseUrl)
        .decoderFactory(SvgDecoder.Factory(true))
        .scale(Scale.FILL)
        .crossfade(true)
        .diskCachePolicy(
            when (cachePolicy) {
                MemoryDiskCachePolicy.NONE -> CachePolicy.DISABLED
                MemoryDiskCachePolicy.DISK -> CachePolicy.ENABLED
                MemoryDiskCachePolicy.MEMORY -> CachePolicy.DISABLED
                MemoryDiskCachePolicy.ALL -> CachePolicy.ENABLED
            }
        )
        .memoryCachePolicy(
            when (cachePolicy) {
                MemoryDiskCachePolicy.NONE -> CachePolicy.DISABLED
                MemoryDiskCachePolicy.DISK -> CachePolicy.DISABLED
                MemoryDiskCachePolicy.MEMORY -> CachePolicy.ENABLED
                MemoryDiskCachePolicy.ALL -> CachePolicy.ENABLED
            }
        )

    placeholderRes?.let {
        // When the resource cannot be resolved to a drawable, the request is built with neither
        // placeholder nor error image.
        val drawable = ContextCompat.getDrawable(context, it)
        if (drawable != null) {
            builder = builder
                .placeholder(drawable)
                .error(drawable)
        }
    }
    return builder.build()
}

/**
 * Rounds [size] up to the next multiple of 200.
 */
private fun roundSizeUp(size: Int): Int {
    // A size of 0 stays 0, so an unconstrained side is passed through to buildImageUrl as 0.
    if (size == 0) return 0
    val remainder = size % 200
    return size + (200 - remainder)
}
