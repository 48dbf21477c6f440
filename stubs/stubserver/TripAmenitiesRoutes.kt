// Stand-in backend, in-flight services of a trip's flights (inspire amenities): each asked flight
// key (carrier_number_date_origin_destination, as the app builds it) is answered with the cabins
// its aircraft has and the amenities of each cabin. The aircraft comes from data/schedule.json
// (the leg between the key's origin and destination) and data/aircraft.json (a business cabin when
// it has business rows; a long-haul aircraft, one of more than 35 rows, adds the long-haul-only
// amenities); the amenities from data/inspire_amenities.json.
package stubserver

import com.google.gson.JsonObject

internal fun StubServer.tripAmenitiesRoutes() {
    fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
    val categories = mapOf("EQUIPMENT" to "Equipment", "ENTERTAINMENT" to "Entertainment", "MEALS" to "Meals and drinks")

    route("GET", "/travel/inspire/amenities") { request ->
        val host = "http://${request.headers["host"]}"
        val amenities = data.table("inspire_amenities").map { it.asJsonObject }
        val flights = request.query["flight"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.mapNotNull { key ->
            val parts = key.split('_')
            val origin = parts.getOrNull(3)
            val destination = parts.getOrNull(4)
            val leg = data.table("schedule").map { it.asJsonObject }
                .firstOrNull { it.text("origin") == origin && it.text("destination") == destination } ?: return@mapNotNull null
            val aircraft = data.table("aircraft").map { it.asJsonObject }
                .firstOrNull { it.text("type") == leg.text("equipment") } ?: return@mapNotNull null
            val longHaul = aircraft["rows"].asInt > 35
            val cabins = listOfNotNull("ECONOMY", "BUSINESS".takeIf { aircraft["businessRows"].asInt > 0 })
            mapOf(
                "code" to key,
                "cabinClasses" to cabins.map { cabin ->
                    val codes = amenities.filter { a ->
                        a["cabins"].asJsonArray.any { it.asString == cabin } && (longHaul || a["longHaulOnly"]?.asBoolean != true)
                    }.map { it.text("code") }
                    mapOf("code" to cabin, "amenitiesNb" to codes.size, "amenities" to codes)
                },
            )
        }
        ok(mapOf(
            "flights" to flights,
            "amenities" to amenities.map { a ->
                mapOf(
                    "code" to a.text("code"), "category" to a.text("category"),
                    "label" to a.text("label"), "description" to a.text("description"),
                    "imageUrl" to "$host/images/amenities/${a.text("code")?.lowercase()}.png",
                )
            },
            "categories" to categories.map { (code, label) -> mapOf("code" to code, "label" to label) },
        ))
    }
}
