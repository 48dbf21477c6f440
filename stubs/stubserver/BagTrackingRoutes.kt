// Stand-in backend: the bag-tracking API part (travelapi bagtracking). Bag features, lost-and-found
// stations, the bags of a booking (follow my bag) and lost-bag reports (recovery bags) are computed
// from the request and data/bagtracking.json; a report's creation date is counted back from today.
// Also the web site's baggage support pages the baggage issues screen opens.
package stubserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.ZoneOffset

internal fun StubServer.bagTrackingRoutes() {
    val records = { kind: String -> data.table("bagtracking").map { it.asJsonObject }.filter { it.get("kind").asString == kind } }
    fun JsonObject.s(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString
    fun notFound(code: String, name: String) = StubResponse(404, gson.toJson(mapOf("status" to "404",
        "restError" to mapOf("code" to code, "name" to name, "description" to "$name was not found"))))
    fun report(ahl: String?, lastName: String?) = records("report").firstOrNull {
        it.s("ahlRef").equals(ahl, ignoreCase = true) && (lastName == null || it.s("lastName").equals(lastName, ignoreCase = true))
    }

    route("GET", "mobile/bag/tracking/admin-tools/bag-features") { _ ->
        val features = records("features").single()
        fun list(name: String) = features.getAsJsonArray(name).map { it.asJsonObject }
            .map { mapOf("code" to it.s("code"), "translatedName" to it.s("name")) }
        ok(mapOf("bagFeatureColors" to list("colors"), "bagFeatureTypes" to list("types"), "bagFeatureMaterials" to list("materials")))
    }

    route("GET", "mobile/bag/tracking/admin-tools/stations/{airport}") { request ->
        val station = records("station").firstOrNull { it.s("code") == request.pathParams["airport"]?.uppercase() }
            ?: return@route notFound("business.404.003", "STATION")
        StubResponse(200, gson.toJson(station.deepCopy().apply { remove("kind") }))
    }

    // The bags of a booking (pnr and name), or those of a lost-bag report (ahl and name).
    route("GET", "mobile/bag/tracking/fmb") { request ->
        val name = request.query["name"]
        val ahl = request.query["ahl"]
        if (ahl != null) {
            val found = report(ahl, name) ?: return@route notFound("business.404.002", "AHL")
            StubResponse(200, gson.toJson(mapOf("recoveryBags" to found.get("bags"))))
        } else {
            val booking = records("booking").firstOrNull {
                it.s("pnr").equals(request.query["pnr"], ignoreCase = true) && it.s("lastName").equals(name, ignoreCase = true)
            } ?: return@route notFound("business.404.001", "BOOKING")
            StubResponse(200, gson.toJson(mapOf("flights" to booking.get("flights"))))
        }
    }

    // A lost-bag report's details; the body names the same report as the path.
    route("POST", "mobile/bag/tracking/claim/v4/ahls/{ahl}") { request ->
        val ahl = request.pathParams["ahl"]
        if (request.json().asJsonObject.get("itemNumber")?.asString != ahl) return@route error(400, "itemNumber does not match the report")
        val found = report(ahl, null) ?: return@route notFound("business.404.002", "AHL")
        val created = LocalDate.now(ZoneOffset.UTC).minusDays(found.get("ageDays").asLong)
        ok(mapOf("ahlRef" to found.s("ahlRef"), "station" to found.s("station"), "creationDate" to "${created}T10:00:00Z",
            "bagInfo" to found.get("bagInfo"), "addressesAndDelivery" to found.get("addressesAndDelivery"),
            "passenger" to found.get("passenger"), "itinerary" to found.get("itinerary"),
            "recordStatus" to found.getAsJsonObject("itinerary")?.s("recordStatus")))
    }

    // The web site's baggage support pages (declare, track, damage, missing), per market and language
    route("GET", "web/{market}/{language}/baggage/{page}") { request ->
        val page = request.pathParams.getValue("page")
        val title = mapOf("declare" to "Declare missing baggage", "track" to "Track your baggage",
            "damage" to "Damaged baggage", "missing" to "Missing item")[page] ?: return@route error(404, "No page $page")
        StubResponse(200, "<html><head><title>$title</title></head><body><h1>$title</h1>" +
            "<p>Market ${request.pathParams["market"]}, language ${request.pathParams["language"]}</p></body></html>", "text/html")
    }
}
