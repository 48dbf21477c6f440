// Stand-in backend, deals part: the offers API's deals calls that OffersService makes for the top
// deals screens: the deals reference data of a booking flow (cabins, trip types, origins and the
// market's defaults), the top deals from an origin per destination zone, and all deals of one zone
// (the zone's all-deals link). Answers are computed from data/graphql_deals.json (each deal: origin,
// cabin, zone, trip type, price and conditions), data/graphql_reference.json (each market's deal
// origins and cabins), data/graphql_cabins.json (cabin names) and data/refdata_stations.json and
// data/airports.json (city and country names). The market is the AFKL-TRAVEL-Country header (NL when absent).
package stubserver

import com.google.gson.JsonObject

internal fun StubServer.dealsRoutes() {
    fun rows(name: String) = data.table(name).map { it.asJsonObject }
    fun text(o: JsonObject, name: String) = o[name]?.takeUnless { it.isJsonNull }?.asString
    fun codeValue(code: String?, label: String?) = mapOf("code" to code, "label" to label)
    // A city's station of the reference data, or else its airport (which has no country name).
    fun station(city: String) = rows("refdata_stations").firstOrNull { text(it, "cityCode") == city }
        ?: rows("airports").firstOrNull { text(it, "cityCode") == city }
    fun cityName(city: String) = station(city)?.let { text(it, "cityName") } ?: city
    fun cabinName(code: String) = rows("graphql_cabins").firstOrNull { text(it, "classCode") == code }?.let { text(it, "className") } ?: code
    fun market(request: StubRequest) = request.headers["afkl-travel-country"] ?: "NL"
    fun reference(market: String) = rows("graphql_reference").let { all -> all.firstOrNull { text(it, "market") == market } ?: all.first() }
    fun place(city: String) = station(city).let { s ->
        mapOf(
            "country" to codeValue(s?.let { text(it, "countryCode") }, s?.let { text(it, "countryName") ?: text(it, "countryCode") }),
            "city" to codeValue(city, cityName(city)),
            "location" to codeValue(city, cityName(city)),
            "type" to "CITY",
        )
    }
    fun deals(origin: String) = rows("graphql_deals").filter { text(it, "origin") == origin }
    fun zone(deal: JsonObject) = deal.getAsJsonObject("zone")
    // One deal per destination: its prices grouped by cabin, each with its trip type's fare.
    fun dealsJson(list: List<JsonObject>, allDeals: Boolean) = list.groupBy { text(it, "destination")!! }.map { (destination, ofDestination) ->
        mapOf(
            "dealLocation" to place(destination),
            "prices" to ofDestination.groupBy { text(it, "cabin")!! }.map { (cabin, ofCabin) ->
                mapOf(
                    "cabin" to codeValue(cabin, cabinName(cabin)),
                    "tripTypes" to ofCabin.mapIndexed { i, d ->
                        val c = d.getAsJsonObject("conditions")
                        mapOf(
                            "relevance" to i + 1,
                            "tripType" to codeValue(text(d, "tripTypeCode"), text(d, "tripTypeLabel")),
                            "fareType" to if (d["isPromoFare"].asBoolean) "PROMO_FARE" else "LOWEST_FARE",
                            "displayPicture" to true,
                            "bestPrice" to d["price"].asDouble,
                            "departureDate" to text(c, "departureDate"),
                            "returnDate" to text(c, "returnDate"),
                            "bookingDateInterval" to mapOf("from" to text(c, "bookingFrom"), "to" to text(c, "bookingTo")),
                        ) + if (!allDeals) emptyMap() else mapOf(
                            "tripDuration" to mapOf(
                                "minimumStay" to text(c, "minimumDuration")?.let { mapOf("duration" to it.toInt(), "unit" to text(c, "minimumDurationUnit")) },
                                "maximumStay" to text(c, "maximumDuration")?.let { mapOf("duration" to it.toInt(), "unit" to text(c, "maximumDurationUnit")) },
                            ),
                            "dateIntervalsByConnection" to emptyList<Any>(),
                            "ticketConditionsLink" to "${baseUrl}${text(d, "dealsConditionsUrl")}",
                        )
                    },
                )
            },
        )
    }
    fun disclaimer(currency: String) = mapOf("priceText" to "All prices are in $currency, per adult, taxes included.", "rjfText" to emptyList<Any>())

    // Cabins of the market, the trip types the deals carry (with ALL first), the market's deal
    // origins; by default the first origin, the first cabin and all trip types.
    route("GET", "/travel/offers/v3/deals/reference-data") { request ->
        val market = market(request)
        val reference = reference(market)
        val origins = reference["dealLocations"].asJsonArray.map { it.asString }.map { city ->
            mapOf("code" to city, "name" to cityName(city), "type" to "CITY", "selectedItemLabel" to cityName(city))
        }
        val cabins = reference["cabinClasses"].asJsonArray.map { it.asString }.map { codeValue(it, cabinName(it)) }
        val tripTypes = listOf(codeValue("ALL", "All trip types")) +
            rows("graphql_deals").map { codeValue(text(it, "tripTypeCode"), text(it, "tripTypeLabel")) }.distinct()
        ok(
            mapOf(
                "cabins" to cabins,
                "defaultValues" to mapOf("cabin" to cabins.firstOrNull(), "origin" to origins.firstOrNull(), "tripType" to tripTypes.first()),
                "market" to market,
                "tripTypes" to tripTypes,
                "origins" to origins,
            )
        )
    }

    // The deals from the asked origin, per zone (cheapest zone first), each zone with the link to
    // all its deals.
    route("POST", "/travel/offers/v3/deals/top-deals") { request ->
        val body = request.json().asJsonObject
        val origin = body.getAsJsonObject("origin")?.let { text(it, "code") } ?: return@route error(400, "origin.code is required")
        val fromOrigin = deals(origin).filter { it["top"].asBoolean }
        val currency = fromOrigin.firstOrNull()?.let { text(it, "currency") } ?: "EUR"
        val zones = fromOrigin.groupBy { text(zone(it), "code")!! }.entries.sortedBy { (_, list) -> list.minOf { it["price"].asDouble } }
        ok(
            mapOf(
                "zones" to zones.mapIndexed { i, (code, list) ->
                    mapOf(
                        "destination" to codeValue(code, text(zone(list.first()), "name")),
                        "relevance" to i + 1,
                        "deals" to dealsJson(list, allDeals = false),
                        "allDealsLink" to mapOf("href" to "${baseUrl}travel/offers/v3/deals/all-deals?origin=$origin&zone=$code"),
                    )
                },
                "featuredDeals" to emptyList<Any>(),
                "currency" to currency,
                "market" to market(request),
                "origin" to place(origin),
                "warnings" to emptyList<Any>(),
                "disclaimer" to disclaimer(currency),
            )
        )
    }

    // Every deal from the origin to the zone, with its stay durations and ticket conditions.
    route("GET", "/travel/offers/v3/deals/all-deals") { request ->
        val origin = request.query["origin"] ?: return@route error(400, "origin is required")
        val zoneCode = request.query["zone"] ?: return@route error(400, "zone is required")
        val inZone = deals(origin).filter { text(zone(it), "code") == zoneCode }
        if (inZone.isEmpty()) return@route error(404, "No deals from $origin to zone $zoneCode")
        val currency = text(inZone.first(), "currency") ?: "EUR"
        ok(
            mapOf(
                "destinationZone" to codeValue(zoneCode, text(zone(inZone.first()), "name")),
                "deals" to dealsJson(inZone, allDeals = true),
                "currency" to currency,
                "market" to market(request),
                "origin" to place(origin),
                "warnings" to emptyList<Any>(),
                "disclaimer" to disclaimer(currency),
            )
        )
    }
}
