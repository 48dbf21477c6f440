/*
 * Downloads a seat map SVG from the URL in a seat map response, rewrites that URL's version
 * segment first, and applies seat categories through SvgSeatTool. The result is kept in memory
 * under the URL as received, so a later call with the same URL skips the download. Failures other
 * than cancellation give null and store nothing.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

class SeatmapCache {

    /**
     * Maps seat map URLs to processed SVGs, and can be read and written from concurrent
     * coroutines.
     */
    private val cache = ConcurrentHashMap<String, String>()

    fun getCachedSeatmapSvg(url: String): String? {
        // Null means a miss, because ConcurrentHashMap never holds null values.
        return cache.getOrDefault(url, null)
    }

    fun putCachedSeatmapSvg(url: String, svg: String) {
        cache[url] = svg
    }

    suspend fun getSeatMapSvg(seatMapResponse: SeatMapResponse, skinmapVersion: String, svgSeatTool: SvgSeatTool = SvgSeatTool()): String? {
        val seatMapUrl = seatMapResponse.seatView.takeIf { it.isNotNullOrEmpty() } ?: return null
        return try {
            val cachedSvgSeatMap = getCachedSeatmapSvg(seatMapUrl)
            if (cachedSvgSeatMap != null) {
                return cachedSvgSeatMap
            }

            val correctSkinMapUrl = setSkinmapCorrectVersion(seatMapUrl, skinmapVersion)
            val svgSeatMap = AncillaryOfferComponent.getReservationString(correctSkinMapUrl)

            // The elvis return exits the whole function with null when the download is null or
            // empty, so only a non-null result of applySeatCategories gets cached.
            svgSeatTool.applySeatCategories(
                svg = svgSeatMap.takeIf { it.isNotNullOrEmpty() } ?: return null,
                seatMapResponse = seatMapResponse
            )?.also { updatedSkinMap ->
                putCachedSeatmapSvg(seatMapUrl, updatedSkinMap)
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a null result by the
            // catch below.
            throw e
        } catch (_: Exception) {
            // Any other exception from the download or the update yields null.
            null
        }
    }

    // Replaces everything after the last "version" path segment with the given version
    fun setSkinmapCorrectVersion(url: String, skinmapVersion: String): String {
        if (skinmapVersion.isEmpty()) return url

        // Trimming trailing slashes keeps the last segment from being empty.
        val splittedUrl = url.trimEnd('/').split("/")
        val indexVersion = splittedUrl.indexOfLast { it == "version" }
        return if (indexVersion < 0) url
        else {
            // For example, .../version/3/map.svg with version 5 becomes .../version/5, and every
            // segment after "version" is dropped.
            val newUrlParts = splittedUrl.take(indexVersion + 1) + skinmapVersion
            newUrlParts.joinToString(separator = "/")
        }
    }
}
