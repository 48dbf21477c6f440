// Stand-in backend, inspire part: destinations (pictures, travel guides, content, rankings),
// weather, holiday offers (the deals of the home page) and recommended destinations. Answers are
// computed from data/inspire_destinations.json (cities with themes, content and climate),
// data/inspire_deals.json (return fares from an origin city) and data/airports.json (city names,
// countries and coordinates).
package stubserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

internal fun StubServer.inspireRoutes() {
    fun host(request: StubRequest) = "http://${request.headers["host"]}"
    fun airportsOf(city: String) = data.table("airports").map { it.asJsonObject }.filter { it["cityCode"].asString == city }
    fun cityName(city: String) = airportsOf(city).firstOrNull()?.get("cityName")?.asString ?: city
    fun countryOf(city: String) = airportsOf(city).firstOrNull()?.get("countryCode")?.asString
    fun destination(city: String) =
        data.table("inspire_destinations").map { it.asJsonObject }.firstOrNull { it["iataCode"].asString == city }
    fun strings(o: JsonObject, name: String) = o[name].asJsonArray.map { it.asString }
    fun text(o: JsonObject, name: String) = o[name]?.takeUnless { it.isJsonNull }?.asString
    fun deals() = data.table("inspire_deals").map { it.asJsonObject }
    fun picture(request: StubRequest, name: String) = "${host(request)}/images/inspire/${name.lowercase()}.jpg"

    // One city of the destinations answer; content and rankings only when asked for.
    fun destinationJson(request: StubRequest, d: JsonObject, moreContent: Boolean, showRanking: Boolean): Map<String, Any?> {
        val code = d["iataCode"].asString
        val guideUrl = text(d, "travelGuideUrl")
        return mapOf(
            "iataCode" to code,
            "label" to cityName(code),
            "title" to text(d, "title"),
            "countryCode" to countryOf(code),
            "picture" to mapOf("imageUrl" to picture(request, code)),
            "travelGuide" to mapOf(
                "isTravelGuideAvailable" to (guideUrl != null),
                "travelGuideUrl" to guideUrl?.let { host(request) + it },
            ),
            "rankings" to if (showRanking) d["rankings"] else null,
            "content" to if (!moreContent) null else mapOf(
                "intro" to text(d, "intro"),
                "travelGuideName" to text(d, "travelGuideName"),
                "paragraph" to d["paragraphs"],
                "slideshow" to mapOf("pictures" to d["slideshow"].asJsonArray.mapIndexed { i, p ->
                    val slide = p.asJsonObject
                    mapOf(
                        "imageUrl" to picture(request, "$code-${i + 1}"),
                        "imageCaption" to text(slide, "caption"),
                        "imageAccessibility" to text(slide, "accessibility"),
                        "imageAuthorRights" to text(slide, "rights"),
                    )
                }),
                "otherVideos" to emptyList<Any>(),
            ),
        )
    }

    // Cities asked for (comma separated), kept when they fit the unaccompanied-minor flag and the
    // trip motive (a theme); with moreContent, the countries of the cities kept, placed at the
    // mean of their airports.
    route("GET", "/travel/inspire/destinations") { request ->
        val motive = request.query["tripMotive"]
        val kept = request.query["cities"].orEmpty().split(',').filter { it.isNotBlank() }.mapNotNull { destination(it.trim()) }
            .filter { request.query["um"] != "true" || it["umAllowed"].asBoolean }
            .filter { motive == null || strings(it, "themes").any { theme -> theme.equals(motive, ignoreCase = true) } }
        val moreContent = request.query["moreContent"] == "true"
        val countries = if (!moreContent) emptyList() else kept.mapNotNull { countryOf(it["iataCode"].asString) }.distinct().map { country ->
            val airports = data.table("airports").map { it.asJsonObject }.filter { it["countryCode"].asString == country }
            mapOf(
                "code" to country,
                "pictureUrl" to picture(request, country),
                "latitude" to airports.map { it["lat"].asDouble }.average(),
                "longitude" to airports.map { it["lon"].asDouble }.average(),
            )
        }
        ok(mapOf(
            "destinations" to kept.map { destinationJson(request, it, moreContent, request.query["showRanking"] == "true") },
            "countries" to countries,
        ))
    }

    // Forecast days from today, each from the climate month nearest to it (warm and mostly dry gives
    // good weather), and the monthly averages of the city's climate.
    route("GET", "/travel/inspire/destinations/weather") { request ->
        val days = request.query["forecastDays"]?.toIntOrNull() ?: 14
        val cities = request.query["cities"].orEmpty().split(',').mapNotNull { destination(it.trim()) }
        ok(mapOf("cities" to cities.map { d ->
            val climate = d["climate"].asJsonArray.map { it.asJsonObject }
            fun climateOf(date: LocalDate) = climate.minBy {
                val months = Math.floorMod(date.monthValue - java.time.Month.valueOf(it["month"].asString).value, 12)
                minOf(months, 12 - months)
            }
            mapOf(
                "code" to d["iataCode"].asString,
                "forecast" to (0 until days).map { LocalDate.now().plusDays(it.toLong()) }.map { date ->
                    val c = climateOf(date)
                    val good = c["temperature"].asInt >= 18 && c["rainDays"].asInt < 30
                    mapOf(
                        "date" to date.toString(),
                        "isGoodWeather" to good,
                        "description" to mapOf("code" to if (good) "SUN" else "CLOUD", "label" to if (good) "Sunny" else "Cloudy"),
                        "maxTemperature" to listOf(mapOf("value" to c["temperature"].asInt + 4)),
                        "minTemperature" to listOf(mapOf("value" to c["temperature"].asInt - 4)),
                    )
                },
                "averages" to climate.map {
                    mapOf(
                        "month" to it["month"].asString, "label" to it["month"].asString.lowercase().replaceFirstChar(Char::uppercase),
                        "rainDaysPercentage" to it["rainDays"].asInt,
                        "description" to mapOf("code" to "AVG", "label" to "Average"),
                        "temperature" to listOf(mapOf("value" to it["temperature"].asInt)),
                    )
                },
            )
        }))
    }

    // The home page offers of the market (the country in AFKL-TRAVEL-Market): one tab per origin
    // city of that country, its deals cheapest first (a campaign each, linking to the deal), a
    // button to all its deals and a disclaimer. A market without airports gets every origin.
    route("GET", "/mobile/content/content/b_homepage/r1/offers") { request ->
        val market = request.headers["afkl-travel-market"].orEmpty()
        val marketOrigins = deals().map { it["origin"].asString }.distinct().filter { countryOf(it).equals(market, ignoreCase = true) }
        val origins = marketOrigins.ifEmpty { deals().map { it["origin"].asString }.distinct() }.sorted()
        val dates = DateTimeFormatter.ofPattern("d MMM", Locale.UK)
        ok(mapOf("data" to mapOf("content" to listOf(mapOf("type" to "offers", "sections" to origins.map { origin ->
            mapOf(
                "type" to "tab",
                "data" to mapOf("title" to "From ${cityName(origin)}", "eventValue" to "offers_$origin"),
                "subSections" to deals().filter { it["origin"].asString == origin }.sortedBy { it["price"].asDouble }.map { deal ->
                    val to = deal["destination"].asString
                    mapOf("type" to "CAMPAIGN", "data" to mapOf(
                        "title" to cityName(to),
                        "subTitle" to "${LocalDate.parse(deal["departureDate"].asString).format(dates)} - " +
                            LocalDate.parse(deal["returnDate"].asString).format(dates),
                        "fromText" to "from ${deal["currency"].asString}",
                        "priceText" to deal["price"].asInt.toString(),
                        "image" to mapOf("url" to picture(request, to)),
                        "link" to mapOf("url" to "${host(request)}/deals/${deal["id"].asString}", "text" to cityName(to)),
                        "eventValue" to deal["id"].asString,
                    ))
                } + listOf(
                    mapOf("type" to "BUTTON", "data" to mapOf("link" to mapOf(
                        "url" to "${host(request)}/deals?origin=$origin", "text" to "All deals from ${cityName(origin)}",
                        "ariaLabel" to "All deals",
                    ))),
                    mapOf("type" to "DISCLAIMERTEXT", "value" to "Prices per person, return, taxes included."),
                ),
            )
        })))))
    }

    // Destinations recommended from an origin city: its deals whose destination has content,
    // cheapest first, at most numberOfRecommendedDestinations, priced with their dates and stay
    // length; the common part lists the themes met and the currency.
    route("POST", "/travel/inspire/recommendedDestinations/inspirations") { request ->
        val body = request.json().asJsonObject
        val origin = body["origin"].asJsonObject["code"].asString
        val max = body["numberOfRecommendedDestinations"]?.asString?.toIntOrNull() ?: 5
        val chosen = deals().filter { it["origin"].asString == origin }.filter { destination(it["destination"].asString) != null }
            .sortedBy { it["price"].asDouble }.take(max)
        if (chosen.isEmpty()) return@route error(404, "no recommendation from $origin")
        val airport = airportsOf(origin).first()
        ok(mapOf(
            "origin" to mapOf("code" to origin, "type" to "CITY", "latitude" to airport["lat"].asDouble, "longitude" to airport["lon"].asDouble),
            "common" to mapOf(
                "price" to mapOf("currency" to chosen.first()["currency"].asString),
                "themes" to mapOf("content" to chosen.flatMap { strings(destination(it["destination"].asString)!!, "themes") }.distinct()
                    .map { mapOf("code" to it, "label" to it.lowercase().replaceFirstChar(Char::uppercase)) }),
            ),
            "destinations" to chosen.map { deal ->
                val to = deal["destination"].asString
                val d = destination(to)!!
                val nights = ChronoUnit.DAYS.between(LocalDate.parse(deal["departureDate"].asString), LocalDate.parse(deal["returnDate"].asString))
                mapOf(
                    "code" to to, "label" to cityName(to), "title" to text(d, "title"), "intro" to text(d, "intro"),
                    "countryCode" to countryOf(to),
                    "picture" to mapOf("imageUrl" to picture(request, to)),
                    "travelGuideUrl" to text(d, "travelGuideUrl")?.let { host(request) + it },
                    "themes" to d["themes"],
                    "price" to mapOf(
                        "departureDate" to deal["departureDate"].asString, "returnDate" to deal["returnDate"].asString,
                        "displayPrice" to deal["price"].asDouble, "duration" to "P${nights}D",
                    ),
                )
            },
        ))
    }

    // Every destination recommended from an origin (the fares key: a city or an airport code),
    // grouped by region and country: the destinations of data/graphql_destinations.json with a
    // fare from that origin, priced with its dates, its flight time as an ISO duration and the
    // travel guide of data/inspire_destinations.json; the common part lists the themes met
    // (labels from data/graphql_themes.json) and the currency.
    route("POST", "/travel/inspire/recommendedDestinations") { request ->
        val origin = request.json().asJsonObject["origin"].asJsonObject["code"].asString
        val reached = data.table("graphql_destinations").map { it.asJsonObject }
            .mapNotNull { d -> d.getAsJsonObject("fares")?.getAsJsonObject(origin)?.let { d to it } }
        if (reached.isEmpty()) return@route error(404, "no recommendation from $origin")
        val themeLabels = data.table("graphql_themes").map { it.asJsonObject }.associate { it["code"].asString to it["label"].asString }
        fun region(d: JsonObject) = d["region"].asJsonObject
        ok(mapOf(
            "common" to mapOf(
                "price" to mapOf("currency" to reached.first().second["currency"].asString),
                "themes" to mapOf("content" to reached.flatMap { strings(it.first, "themes") }.distinct()
                    .map { mapOf("code" to it, "label" to (themeLabels[it] ?: it)) }),
            ),
            "regions" to reached.groupBy { region(it.first)["code"].asString }.map { (regionCode, inRegion) ->
                mapOf(
                    "code" to regionCode,
                    "label" to region(inRegion.first().first)["name"].asString,
                    "countries" to inRegion.groupBy { it.first["countryCode"].asString }.map { (countryCode, inCountry) ->
                        mapOf(
                            "code" to countryCode,
                            "label" to inCountry.first().first["countryName"].asString,
                            "destinations" to inCountry.map { (d, fare) ->
                                val city = d["cityCode"].asString
                                mapOf(
                                    "code" to city, "label" to d["cityName"].asString, "title" to text(d, "title"),
                                    "intro" to text(d, "intro"), "themes" to d["themes"],
                                    "picture" to mapOf("imageUrl" to picture(request, city)),
                                    "travelGuideUrl" to destination(city)?.let { text(it, "travelGuideUrl") }?.let { host(request) + it },
                                    "price" to mapOf(
                                        "departureDate" to fare["departureDate"].asString, "returnDate" to fare["returnDate"].asString,
                                        "displayPrice" to fare["price"].asDouble,
                                        "duration" to "PT${fare["durationHours"].asInt}H${fare["durationMinutes"].asInt}M",
                                    ),
                                )
                            },
                        )
                    },
                )
            },
        ))
    }
}
