// Stand-in backend, the seat map skin: the drawing (SVG) of an aircraft's cabins that the seat map
// skin screen shows, one per aircraft type of data/aircraft.json. Each seat is a <use> whose id is
// its seat number ("12A"), placed by row and column, as the seat map of the shop (CommerceRoutes)
// links it in its equipment's "seatmapSkin".
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun StubServer.seatMapSkinRoutes() {
    route("GET", "/mobile/seatmapskins/{type}/version/1") { req ->
        val type = req.pathParams.getValue("type")
        val aircraft = data.table("aircraft").objects().firstOrNull { it.str("type") == type }
            ?: return@route error(404, "no seat map skin for $type")
        StubResponse(200, seatMapSvg(aircraft.num("businessRows").toInt(), aircraft.num("rows").toInt(),
            aircraft.str("businessColumns")!!, aircraft.str("columns")!!), "image/svg+xml")
    }
}

/** The link of the skin of an aircraft type, for the seat map's equipment. */
internal fun StubServer.seatMapSkinUrl(type: String?) = "${baseUrl}mobile/seatmapskins/$type/version/1"

private const val SEAT = 24

/** One row of seats per cabin row, a gap for each aisle (the space in the layout). */
private fun seatMapSvg(businessRows: Int, rows: Int, businessLayout: String, layout: String): String {
    val uses = (1..rows).flatMap { row ->
        val rowLayout = if (row <= businessRows) businessLayout else layout
        rowLayout.mapIndexedNotNull { index, column ->
            if (column == ' ') null
            else """<use id="$row$column" href="#seat" x="${index * SEAT}" y="${(row - 1) * SEAT}" width="$SEAT" height="$SEAT"/>"""
        }
    }
    val width = maxOf(businessLayout.length, layout.length) * SEAT
    return """<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 $width ${rows * SEAT}">""" +
        """<defs><symbol id="seat" viewBox="0 0 $SEAT $SEAT"><rect x="2" y="2" width="20" height="20" rx="4"/></symbol></defs>""" +
        uses.joinToString("") + "</svg>"
}

private fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
private fun JsonObject.num(name: String): Double = get(name).asDouble
private fun JsonElement.objects(): List<JsonObject> = asJsonArray.map { it.asJsonObject }
