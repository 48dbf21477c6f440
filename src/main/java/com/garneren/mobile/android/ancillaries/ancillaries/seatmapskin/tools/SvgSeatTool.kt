/*
 * Cuts one seat out of a full seat-map SVG so it can be shown on its own, and rewrites the seat
 * references of a whole map from a SeatMapResponse. extractSeatSvg parses the markup and finds the
 * use element whose id is the seat number. It rewrites the State part of that element's href, then
 * resolves the symbol the href names and wraps both in a small svg string. toDrawable renders such
 * a string at a requested pixel height. applySeatCategories runs each use element through
 * categoryMapper and serializes the whole document again; each call parses its own Document, so
 * calls share no state beyond that mapper.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getAllSeatElements
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.caverock.androidsvg.SVG
import java.io.ByteArrayInputStream
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Document
import org.w3c.dom.Element
import kotlin.math.roundToInt

class SvgSeatTool {

    /**
     * The only state the tool holds; applySeatCategories passes it a use element's href and a
     * display code and writes back the href it returns.
     */
    private val categoryMapper = SvgSeatCategoryMapper()

    /**
     * Returns null rather than throwing on text that is not well-formed XML, which lets both
     * public parsing paths answer null. The builder is not namespace aware, so attributes are
     * looked up by literal names such as "href".
     */
    private fun parseDocument(svg: String): Document? {
        return try {
            DocumentBuilderFactory.newInstance()
                .newDocumentBuilder()
                .parse(ByteArrayInputStream(svg.toByteArray()))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Scans every symbol element in document order and returns the first whose id equals targetId.
     */
    private fun findSymbolById(document: Document, targetId: String): Element? {
        val symbols = document.getElementsByTagName("symbol")
        for (i in 0 until symbols.length) {
            val symbol = symbols.item(i) as? Element
            if (symbol?.getAttribute("id") == targetId) return symbol
        }
        return null
    }

    /**
     * Same scan as findSymbolById, over use elements; extractSeatSvg looks up a seat by its id
     * here.
     */
    private fun findUseById(document: Document, targetId: String): Element? {
        val uses = document.getElementsByTagName("use")
        for (i in 0 until uses.length) {
            val use = uses.item(i) as? Element
            if (use?.getAttribute("id") == targetId) return use
        }
        return null
    }

    /**
     * Serializes only the given subtree without an XML declaration, so the text can be embedded
     * inside the wrapper buildSeatSvg builds.
     */
    private fun elementToString(element: Element): String {
        val transformer = TransformerFactory.newInstance().newTransformer()
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
        val stringWriter = StringWriter()
        val result = StreamResult(stringWriter)
        transformer.transform(DOMSource(element), result)
        return stringWriter.toString()
    }

    /**
     * Whole-document serializer for applySeatCategories: it keeps the declaration and indents the
     * output, and any transformer failure is printed and turned into null.
     */
    private fun serializeDocument(document: Document): String? {
        return try {
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no")
            transformer.setOutputProperty(OutputKeys.METHOD, "xml")
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
            val stringWriter = StringWriter()
            val result = StreamResult(stringWriter)
            transformer.transform(DOMSource(document), result)
            stringWriter.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Scans all seat elements on each call, so applySeatCategories does one full scan per use
     * element; null when no seat element has this id.
     */
    private fun findCabinCode(response: SeatMapResponse, seatId: String): String? =
        response.getAllSeatElements().firstOrNull { it.getSeatId() == seatId }?.displayCode

    private fun buildSeatSvg(useElement: Element, symbolElement: Element): String {
        // Width and height must parse as floats, or a NumberFormatException is thrown to
        // extractSeatSvg.
        val width = useElement.getAttribute("width")
            .toFloat().roundToInt()
        val height = useElement.getAttribute("height")
            .toFloat().roundToInt()
        // The origin is 0 0 because extractSeatSvg removed the use transform; for example, width
        // "23.6" and height "30" give "0 0 24 30".
        val viewBox = "0 0 $width $height"
        // The use element comes first and the symbol it references goes inside defs; the attribute
        // is written as lowercase viewbox, the spelling toDrawable's regex looks for.
        return """<svg viewbox="$viewBox">${elementToString(useElement)}${"<defs>"}${elementToString(symbolElement)}${"</defs>"}</svg>"""
    }

    /**
     * Keeps the matched text up to and including the first '=' and replaces the rest, so
     * "State=Free" becomes "State=Available", or "State=Unavailable" when isAvailable is false.
     */
    private fun toAvailabilityText(isAvailable: Boolean, match: MatchResult): CharSequence =
        match.value.replaceAfter(
            delimiter = '=',
            replacement = if (isAvailable) "Available" else "Unavailable",
        )

    /**
     * Returns null when parsing fails, when no use element has id seatNumber, when its symbol is
     * missing, or when its size attributes are not numbers.
     */
    fun extractSeatSvg(svg: String, seatNumber: String, isAvailable: Boolean = true): String? {
        val document = parseDocument(svg) ?: return null

        val useElement = findUseById(document, seatNumber) ?: return null
        // Drops the element's placement on the full map so the seat draws at the origin of the new
        // viewBox.
        useElement.removeAttribute("transform")

        // \w+ stops at '&', '#' or other punctuation, and every match in the href is rewritten.
        val regex = Regex("State=\\w+")
        regex
            .replace(useElement.getAttribute("href"), { toAvailabilityText(isAvailable, match = it) })
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { useElement.setAttribute("href", it) }

        // Drops the first character of the rewritten href, such as a leading '#', so the symbol
        // looked up is the one for the State value just set.
        val seatSymbolId = useElement.getAttribute("href").substring(1)

        val symbolElement = findSymbolById(document, seatSymbolId) ?: return null
        return try {
            buildSeatSvg(useElement, symbolElement)
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Any parse or number error while reading the markup or the viewbox yields null.
     */
    fun toDrawable(svg: String, newHeightPx: Int): Drawable? {
        return try {
            val svgObj = SVG.getFromString(svg)
            svgObj.documentHeight = newHeightPx.toFloat()

            // On extrait aussi le viewbox si dispo pour le mettre à jour proprement
            val viewBoxRegex = Regex("viewbox=\"([^\"]+)\"") // viewbox minuscule
            val viewBoxMatch = viewBoxRegex.find(svg)
            if (viewBoxMatch != null) {
                // Expects four space-separated numbers; fewer values, or numbers split by other
                // separators, throw and lead to null.
                val viewBox = viewBoxMatch.groupValues[1].split(" ").map { it.toFloat() }
                val width = viewBox[2]
                val height = viewBox[3]
                svgObj.setDocumentViewBox(0f, 0f, width, height)
                // Keeps the aspect ratio: a viewbox of "0 0 40 30" at newHeightPx 60 gives a width
                // of 60 * 40 / 30 = 80.
                svgObj.documentWidth = newHeightPx.toFloat() * width / height
            }

            PictureDrawable(svgObj.renderToPicture())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Use elements whose id matches no seat in the response keep their href; the method returns
     * null when parsing or serializing fails.
     */
    fun applySeatCategories(svg: String, seatMapResponse: SeatMapResponse): String? {
        val document = parseDocument(svg) ?: return null
        val useElements = document.getElementsByTagName("use")
        for (i in 0 until useElements.length) {
            val useElement = useElements.item(i) as? Element ?: continue
            val id = useElement.getAttribute("id")
            val currentHref = useElement.getAttribute("href")
            val cabinCode =
                findCabinCode(response = seatMapResponse, seatId = id) ?: continue
            val newHref = categoryMapper.applyDisplayCode(currentHref, cabinCode)
            useElement.setAttribute("href", newHref)
        }

        return serializeDocument(document)
    }
}
