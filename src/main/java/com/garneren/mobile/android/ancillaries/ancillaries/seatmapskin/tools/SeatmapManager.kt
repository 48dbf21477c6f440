package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

internal class SeatmapManager {

    // Cache des SVG déjà téléchargés, par URL
    private val svgCache = ConcurrentHashMap<String, String>()

    /**
     * Construit l'URL de la légende en remplaçant le segment qui précède "version" par "legend".
     * Retourne null si l'URL ne contient pas de segment "version" après le premier segment.
     */
    private fun toLegendUrl(url: String): String? {
        val parts = url.trim('/').split("/").toMutableList()
        val versionIdx = parts.indexOf("version")
        // indexOf gives -1 when no segment is "version" and 0 when it is the first segment;
        // neither leaves a preceding segment to replace. Example: "a/seatmap/version/2" becomes
        // "a/legend/version/2".
        if (versionIdx <= 0) return null
        parts[versionIdx - 1] = "legend"
        return parts.joinToString("/")
    }

    private suspend fun loadSvgLegend(url: String): String? {
        val legendUrl = toLegendUrl(url) ?: return null
        getCachedSvg(legendUrl)?.let { return it }
        val legend = AncillaryOfferComponent.getReservationString(legendUrl) ?: return null
        cacheSvg(legendUrl, legend)
        return legend
    }

    /**
     * Conserve l'URL jusqu'au dernier segment "version" inclus et y ajoute le suffixe.
     * Sans segment "version", l'URL est renvoyée telle quelle.
     */
    private fun applyUrlSuffix(url: String, suffix: String): String {
        if (suffix.isEmpty()) return url
        // Segments after the last "version" are dropped; with no "version" every segment is
        // dropped, hence the empty check. Example: "a/version/1" with "default/" gives
        // "a/version/default/".
        val base = url.trim('/').split("/").dropLastWhile { it != "version" }
        if (base.isEmpty()) return url
        return (base + suffix).joinToString("/")
    }

    /**
     * Applique le rendu SVG selon la version du skin ("default/" ou "v2/").
     */
    private fun renderSvgByVersion(svg: String, seatmap: SeatMapResponse, sSuffix: String): String? = when (sSuffix) {
        "default/" -> SvgSeatTool().applySeatCategories(svg, seatmap)
        "v2/" -> SvgSeatToolV2().applySeatDesigns(svg, seatmap)
        else -> null
    }

    /**
     * Retourne le SVG depuis le cache s'il a deja ete telecharge, null sinon.
     */
    fun getCachedSvg(url: String): String? = svgCache[url]

    /**
     * Retourne le SVG de la carte de places, depuis le cache ou téléchargé puis mis en cache.
     * En cas d'erreur de téléchargement, retourne null.
     */
    suspend fun getSeatMapSvg(seatmap: SeatMapResponse, sSuffix: String, isV2: Boolean): String? {
        val url = seatmap.seatView ?: return null
        if (!url.isNotNullOrEmpty()) return null
        val resolvedUrl = if (isV2) url else applyUrlSuffix(url, sSuffix)
        var svg = try {
            // The cache check and the download are not atomic. Concurrent misses on the same URL
            // both download, and the later write replaces the earlier one.
            svgCache[resolvedUrl] ?: run {
                AncillaryOfferComponent.getReservationString(resolvedUrl)?.let { raw ->
                    val merged = if (sSuffix == "v2/") {
                        val legend = loadSvgLegend(resolvedUrl)
                        legend?.let { SvgSeatToolV2().injectLegendDefs(raw, it) }
                    } else raw
                    // With the "v2/" suffix a missing legend makes merged null, so nothing is
                    // cached and null is returned even though the SVG itself was downloaded.
                    merged?.also { cacheSvg(resolvedUrl, it) }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // The cache holds the SVG before rendering, so rendering runs on every call; an unknown
        // suffix keeps the unrendered SVG.
        svg?.takeIf { !isV2 }?.let { raw ->
            svg = renderSvgByVersion(raw, seatmap, sSuffix) ?: raw
        }
        return svg
    }

    fun cacheSvg(url: String, svg: String) {
        svgCache[url] = svg
    }
}
