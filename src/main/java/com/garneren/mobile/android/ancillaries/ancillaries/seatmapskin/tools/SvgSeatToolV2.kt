/*
 * Merges the definitions of a legend SVG into a seat-map SVG and sets each seat's design code from
 * a SeatMapResponse. injectLegendDefs works on raw text with regular expressions. applySeatDesigns
 * parses a DOM, rewrites the code parameter of each use href and serializes the document again.
 * The two public methods share no state and can be called in either order. Both fall back to
 * returning the input svg instead of failing.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getAllSeatElements
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.StringReader
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

class SvgSeatToolV2 {

    // ═══════════════════════════════════════════════
    // Method 1 — Inject legend defs into base svg
    // ═══════════════════════════════════════════════

    fun injectLegendDefs(svg: String, legendSvg: String): String {
        // Non-greedy with DOT_MATCHES_ALL, so only the inner text of the legend's first defs block
        // is taken, across lines; a legend without one leaves svg unchanged.
        val defsContent = Regex("""<defs>(.*?)</defs>""", RegexOption.DOT_MATCHES_ALL)
            .find(legendSvg)
            ?.groupValues
            ?.getOrNull(1)
            ?.trim()
            ?: return svg

        // The replace covers every defs block in svg and appends the legend content just before
        // each closing tag; an svg with no defs comes back unchanged.
        return Regex("""(<defs>.*?)(</defs>)""", RegexOption.DOT_MATCHES_ALL)
            .replace(svg) { match ->
                "${match.groupValues[1]}\n        $defsContent\n    ${match.groupValues[2]}"
            }
    }

    // ═══════════════════════════════════════════════
    // Method 2 — Apply seat designs from SeatMapResponse
    // ═══════════════════════════════════════════════

    fun applySeatDesigns(svg: String, seatMapResponse: SeatMapResponse): String {
        // Any exception while parsing, casting or serializing returns the input svg untouched.
        return try {
            val seatDesignMap = buildSeatDesignMap(seatMapResponse)
            val doc = parseDocument(svg)
            val useElements = doc.getElementsByTagName("use")
            for (i in 0 until useElements.length) {
                val useEl = useElements.item(i) as Element
                val seatId = useEl.getAttribute("id")
                val href = useEl.getAttribute("href")

                // A seat id missing from the response and a null displayCode both land here: the
                // gap is reported to Crashlytics and the seat is drawn as not available.
                val designCode = seatDesignMap[seatId] ?: run {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Seatmap mapping error: Unable to retrieve the seat design for seat $seatId on Seatmap ${seatMapResponse.equipmentType}, shopId: ${seatMapResponse.shopId}"))
                    "SEAT_NOT_AVAILABLE"
                }
                // Occupied seats share the not-available design.
                val resolvedDesign = if (designCode == "SEAT_OCCUPIED") "SEAT_NOT_AVAILABLE" else designCode

                // Hrefs without a code parameter are left as they are.
                if (href.contains("code=")) {
                    useEl.setAttribute("href", replaceSeatCode(href, resolvedDesign))
                }
            }
            documentToString(doc)
        } catch (e: Exception) {
            svg
        }
    }

    /**
     * Group 1 keeps "code=" ("\$1" escapes Kotlin's template), and the value up to '&', a quote or
     * whitespace is replaced. For example, "#s?code=ECO&x=1" with "SEAT_NOT_AVAILABLE" gives
     * "#s?code=SEAT_NOT_AVAILABLE&x=1".
     */
    private fun replaceSeatCode(href: String, newCode: String): String {
        return Regex("""(code=)[^&"'\s]+""")
            .replace(href, "\$1" + newCode)
    }

    /**
     * With associate, a later seat element with the same id overrides an earlier one.
     */
    private fun buildSeatDesignMap(response: SeatMapResponse): Map<String, String?> {
        return response.getAllSeatElements().associate { element ->
            element.getSeatId() to element.displayCode
        }
    }

    // ═══════════════════════════════════════════════
    // Helpers
    // ═══════════════════════════════════════════════

    private fun parseDocument(svg: String): Document {
        // Parse errors propagate to the catch in applySeatDesigns.
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        return factory.newDocumentBuilder()
            .parse(InputSource(StringReader(svg)))
    }

    /**
     * Writes the document without an XML declaration and without added indentation.
     */
    private fun documentToString(doc: Document): String {
        val transformer = TransformerFactory.newInstance().newTransformer()
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
        transformer.setOutputProperty(OutputKeys.INDENT, "no")
        val writer = StringWriter()
        transformer.transform(DOMSource(doc), StreamResult(writer))
        return writer.toString()
    }
}
