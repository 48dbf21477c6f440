package com.garneren.mobile.android.ui.base.util.helpers

import android.content.res.Resources
import android.net.Uri
import android.util.DisplayMetrics
import kotlin.math.abs

// Display metrics used to compute the density scale factor
private val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics

/**
 * Scale for Android density.
 *
 * @param size
 * base size
 * @param ensureCompressionOfAt3x caps the scale at 300 dpi when the density is higher
 * @return scaled size for mobile resolution
 */
fun scaleForDensity(size: Int, ensureCompressionOfAt3x: Boolean = false): Int {
    val dpi = displayMetrics.density * 160
    // The scale only ever shrinks, and only when the flag is set and dpi is above 300. For
    // example, dpi 480 gives 300/480 = 0.625, so 100 becomes 62.
    val scaleFactor = if (dpi > 300 && ensureCompressionOfAt3x) 300 / dpi else 1.0f
    val scaled = (size * scaleFactor).toInt()
    // Return scaled by density
    return scaled
}

/**
 * Get the consumer id
 */
private fun getConsumerId(): String {
    return "CONSUMER_ID_PLACEHOLDER"
}

/**
 * Determines the closest aspect ratio from the predefined list.
 *
 * This function calculates the closest known aspect ratio from the enum entries
 * based on the provided width and height.  It iterates through each enum entry,
 * comparing their ratios, and selects the one with the smallest absolute difference.
 */
fun getClosestAspectRatio(width: Int, height: Int): InspireImageAspectRatio {
    val ratios = InspireImageAspectRatio.entries.map { it.ratio }
    // A zero height gives an infinite or NaN ratio. No comparison below succeeds for it, so the
    // first entry is kept.
    val providedRatio = width.toDouble() / height

    // The comparison is strict, so on a tie the earlier entry wins.
    val closestRatio = ratios.fold(ratios.first()) { acc, ratio ->
        if (abs(providedRatio - acc) > abs(providedRatio - ratio)) ratio else acc
    }

    return InspireImageAspectRatio.entries.find { it.ratio == closestRatio } ?: InspireImageAspectRatio.RATIO_16_9
}

fun buildImageUrl(
    imageUrl: String,
    width: Int,
    height: Int,
    aspectRatio: Float
): String {
    // Only a positive dimension is density-scaled. A non-positive one is derived from the other
    // dimension through aspectRatio.
    val newWidth = if (width > 0) scaleForDensity(width) else (height / aspectRatio).toInt()
    val newHeight = if (height > 0) scaleForDensity(height) else (width * aspectRatio).toInt()
    // Existing w, h and io values are stripped first, so the appended parameters are not
    // duplicated.
    val cleanedUrl = removeQueryParams(imageUrl, "w", "h", "io")
    val baseUri = Uri.parse(cleanedUrl)

    // Transform and match URLs receive the exact size. All other URLs are snapped to a fixed width
    // and the nearest known ratio.
    return if (imageUrl.contains("/transform/") || imageUrl.contains("/match/")) {
        val ioValue = "transform:fill,gravity:center,width:$newWidth,height:$newHeight"
        baseUri.buildUpon()
            .appendQueryParameter("io", ioValue)
            .appendQueryParameter("consumerid", getConsumerId())
            .build()
    } else {
        val availableWidths = listOf(600, 1200)
        // Picks the smallest available width that is at least newWidth, else 1200. For example,
        // 500 gives 600, 700 gives 1200 and 1500 gives 1200.
        val appropriateWidth = availableWidths.find { it >= newWidth } ?: availableWidths.last()
        val closestRatio = getClosestAspectRatio(newWidth, newHeight)

        baseUri.buildUpon()
            .appendQueryParameter("aspect_ratio", closestRatio.toRatioString())
            .appendQueryParameter("w", appropriateWidth.toString())
            .appendQueryParameter("consumerid", getConsumerId())
            .build()
    }.toString()
}

/**
 * Remove query parameters from a url. This also removes trailing '&' and '?' characters.
 * @param url The URL from which to remove query parameters.
 * @param paramsToRemove Variable number of query parameter names to be removed.
 * @return The URL with specified query parameters removed.
 */
fun removeQueryParams(url: String, vararg paramsToRemove: String): String {
    // Each removed value runs up to the next '&'. For example, "a?w=1&x=2" becomes "a?&x=2", and
    // the next step turns that into "a?x=2".
    val cleanedUrl = paramsToRemove.fold(url) { acc, query ->
        acc.replace("(?<=[?&])${Regex.escape(query)}=[^&]*".toRegex(), "")
    }
    return cleanedUrl
        .replace("\\?&+".toRegex(), "?")
        .trimEnd('&', '?')
}
