// Stand-in backend: the app's GraphQL endpoint ("mobile/graphql/" under the API base URL). It
// dispatches on the operation name and answers only the operations the apolloclient code sends,
// each computed from the variables and the graphql_*.json data set (deals, destinations, themes,
// weather, banners, reference data, flight content, the assistance form, consents). Assistance
// needs and consents that customers save are kept in memory.
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate

/** A GraphQL error: answered as `errors` with the code in `extensions`, and no data. */
private class GraphqlError(val code: String, message: String) : Exception(message)

private typealias Json = Map<String, Any?>

internal fun StubServer.graphqlRoutes() {
    val writer = GsonBuilder().serializeNulls().create()
    val savedHandicaps = data.store("graphql-handicaps")   // customerId -> (category code -> saved category)
    val consents = data.store("graphql-consents")          // customerId -> (consent code -> given)

    fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
    fun JsonElement?.obj(): JsonObject? = this?.takeIf { it.isJsonObject }?.asJsonObject
    fun JsonObject.list(name: String): List<JsonObject> = getAsJsonArray(name)?.mapNotNull { it.obj() }.orEmpty()
    fun JsonObject.strings(name: String): List<String> = getAsJsonArray(name)?.map { it.asString }.orEmpty()
    fun JsonObject.value(name: String): Any? = get(name)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let {
        when {
            it.isBoolean -> it.asBoolean
            it.isNumber -> it.asNumber.let { n -> if (n.toDouble() % 1.0 == 0.0 && !it.asString.contains('.')) n.toInt() else n.toDouble() }
            else -> it.asString
        }
    }
    fun table(name: String): List<JsonObject> = data.table(name).mapNotNull { it.obj() }
    fun JsonObject.required(name: String): String =
        text(name)?.takeIf { it.isNotBlank() } ?: throw GraphqlError("BAD_USER_INPUT", "Variable \$$name is required")
    fun JsonObject.market(): String = getAsJsonObject("context")?.text("market")
        ?: throw GraphqlError("BAD_USER_INPUT", "Variable \$context is required")
    fun JsonObject.originCode(): String = getAsJsonObject("origin")?.text("code")
        ?: throw GraphqlError("BAD_USER_INPUT", "Variable \$origin is required")

    // ---- deals and destinations

    fun destination(code: String) = table("graphql_destinations").firstOrNull { it.text("id") == code }
    fun dealDestination(code: String?): Json? = code?.let { destination(it) }?.let { d ->
        mapOf("airportCode" to d.text("airportCode"), "airportName" to d.text("airportName"), "cityCode" to d.text("cityCode"),
            "cityName" to d.text("cityName"), "countryCode" to d.text("countryCode"), "countryName" to d.text("countryName"),
            "id" to d.text("id"), "imageUrl" to d.text("imageUrl"))
    }
    fun deal(d: JsonObject): Json = listOf("id", "dealsConditionsUrl", "currency", "isPromoFare", "price", "tripTypeCode",
        "tripTypeLabel", "numberOfConnections", "durationMinutes", "durationHours").associateWith { d.value(it) } +
        ("destination" to dealDestination(d.text("destination")))
    fun deals(variables: JsonObject, topOnly: Boolean): List<JsonObject> {
        val origin = variables.originCode()
        val cabin = variables.required("commercialCabin")
        val zone = variables.text("zoneCode")
        return table("graphql_deals").filter {
            it.text("origin") == origin && it.text("cabin") == cabin && (!topOnly || it.get("top").asBoolean) &&
                (zone == null || it.getAsJsonObject("zone").text("code") == zone)
        }.sortedBy { it.get("price").asDouble }
    }
    fun themeLabels() = table("graphql_themes").associateBy { it.text("code") }
    fun fareFrom(d: JsonObject, origin: String) = d.getAsJsonObject("fares")?.getAsJsonObject(origin)

    // ---- the assistance form

    fun warning(w: JsonObject): Json = mapOf("__typename" to "HandicapWarning", "severity" to w.text("severity"),
        "title" to w.text("title"), "message" to w.text("message"))
    fun question(q: JsonObject, value: String?): Json = mapOf(
        "__typename" to "HandicapQuestion", "code" to q.text("code"), "name" to q.text("name"), "value" to value,
        "type" to q.text("type"), "unit" to q.text("unit"), "mandatory" to q.get("mandatory").asBoolean,
        "warningFalse" to q.get("warningFalse").obj()?.let { warning(it) },
        "warningTrue" to q.get("warningTrue").obj()?.let { warning(it) })
    fun section(s: JsonObject, values: Map<String, String>): Json = mapOf(
        "__typename" to "HandicapQuestionSection", "name" to s.text("name"), "description" to s.text("description"),
        "groupValues" to s.get("groupValues").asBoolean,
        "handicapQuestions" to s.list("questions").map { question(it, values[it.text("code")]) })
    fun formSsr(ssr: JsonObject, values: Map<String, String>, taken: List<String>): Json = mapOf(
        "__typename" to "HandicapFormSSR", "id" to ssr.text("id"), "code" to ssr.text("code"), "name" to ssr.text("name"),
        "enabled" to (ssr.text("code") !in taken), "shouldDisplay" to true,
        "learnMoreLink" to ssr.get("learnMore").obj()?.let {
            mapOf("__typename" to "SSRLearningMoreLink", "title" to it.text("title"), "href" to it.text("href"))
        },
        "handicapCondition" to null, "additionalHandicapQuestion" to null, "warnings" to emptyList<Json>(),
        "handicapQuestionSection" to ssr.list("sections").map { section(it, values) })
    @Suppress("UNCHECKED_CAST")
    fun saved(customerId: String?) =
        (customerId?.let { savedHandicaps[it] } as? MutableMap<String, Json>) ?: mutableMapOf()
    /** The saved answers of a customer, by question code. */
    @Suppress("UNCHECKED_CAST")
    fun answers(customerId: String?): Map<String, String> = saved(customerId).values.flatMap { category ->
        (category["ssrs"] as List<Json>).flatMap { ssr -> (ssr["dataSections"] as List<Json>).flatMap { section ->
            (section["handicapQuestions"] as List<Json>).mapNotNull { q -> (q["value"] as String?)?.let { q["code"] as String to it } }
        } }
    }.toMap()
    fun requestForm(customerId: String?, taken: List<String>): Json {
        val values = answers(customerId)
        return mapOf("__typename" to "AsrRequestForm", "handicapCategories" to table("graphql_handicaps").map { c ->
            mapOf("__typename" to "HandicapFormCategory", "id" to c.text("id"), "code" to c.text("code"), "name" to c.text("name"),
                "enabled" to true, "handicapSSRs" to c.list("ssrs").map { formSsr(it, values, taken) },
                "additionalHandicapSSR" to emptyList<Json>())
        })
    }
    fun savedList(customerId: String) = saved(customerId).values.toList()
    fun customer(variables: JsonObject) = variables.text("customerId")?.takeIf { it.isNotBlank() }
        ?: throw GraphqlError("UNAUTHENTICATED", "A customer is required")

    fun consentList(customerId: String): List<Json> = table("graphql_consents").map { c ->
        mapOf("__typename" to "CustomerConsent", "id" to c.text("id"), "code" to c.text("code"), "name" to c.text("name"),
            "description" to c.text("description"),
            "consentGiven" to ((consents[customerId] as? Map<*, *>)?.get(c.text("code")) ?: c.get("consentGiven").asBoolean))
    }

    val operations: Map<String, (JsonObject) -> Json> = mapOf(
        "HomepageTopDealsQuery" to { v -> mapOf("dealsOverview" to mapOf("topDeals" to deals(v, topOnly = true).map { deal(it) })) },
        "AllDealsQuery" to { v ->
            mapOf("dealsOverview" to mapOf("allDeals" to deals(v, topOnly = false).groupBy { it.getAsJsonObject("zone") }.map { (zone, list) ->
                mapOf("code" to zone.text("code"), "name" to zone.text("name"), "id" to zone.text("id"), "deals" to list.map { deal(it) })
            }))
        },
        "DealsDetailsQuery" to { v ->
            val d = table("graphql_deals").firstOrNull { it.text("id") == v.required("dealID") && it.text("origin") == v.originCode() }
                ?: throw GraphqlError("NOT_FOUND", "No deal ${v.text("dealID")} from ${v.originCode()}")
            val c = d.getAsJsonObject("conditions")
            fun interval(from: String?, to: String?) = mapOf("from" to from, "to" to to)
            mapOf("dealsOfferConditions" to listOf("minimumDuration", "minimumDurationUnit", "maximumDuration", "maximumDurationUnit",
                "departureDate", "returnDate", "advancePurchaseText", "advancePurchaseDuration", "advancePurchaseStayUnit").associateWith { c.value(it) } + mapOf(
                "id" to d.text("id"),
                "bookingDateInterval" to interval(c.text("bookingFrom"), c.text("bookingTo")),
                "travelDateConnections" to c.getAsJsonArray("travelDates").mapIndexed { i, dates ->
                    mapOf("connectionId" to i + 1, "dateIntervals" to listOf(interval(dates.asJsonArray[0].asString, dates.asJsonArray[1].asString)))
                }))
        },
        "HomepageDestinationsQuery" to { v ->
            val origin = v.originCode()
            mapOf("recommendedDestinations" to table("graphql_destinations").mapNotNull { d -> fareFrom(d, origin)?.let { d to it } }
                .sortedBy { it.second.get("price").asDouble }
                .map { (d, fare) ->
                    listOf("currency", "price", "durationHours", "durationMinutes", "departureDate", "returnDate").associateWith { fare.value(it) } + mapOf(
                        "id" to "$origin-${d.text("id")}", "title" to d.text("title"), "intro" to d.text("intro"), "themes" to d.strings("themes"),
                        "destination" to dealDestination(d.text("id")))
                })
        },
        "DestinationOverviewQuery" to { v ->
            val origin = v.originCode()
            val labels = themeLabels()
            val reachable = table("graphql_destinations").filter { fareFrom(it, origin) != null }
            mapOf("destinationOverview" to mapOf(
                "id" to "overview-$origin",
                "themes" to reachable.flatMap { it.strings("themes") }.distinct().sortedBy { labels[it]?.get("rank")?.asInt }
                    .map { mapOf("code" to it, "label" to labels[it]?.text("label")) },
                "regions" to reachable.groupBy { it.getAsJsonObject("region") }.map { (region, list) ->
                    mapOf("id" to region.text("id"), "code" to region.text("code"), "name" to region.text("name"), "destinations" to list.map { d ->
                        val fare = fareFrom(d, origin)!!
                        listOf("currency", "departureDate", "durationHours", "durationMinutes", "price").associateWith { fare.value(it) } + mapOf(
                            "id" to "$origin-${d.text("id")}", "themes" to d.strings("themes"),
                            "destination" to mapOf("id" to d.text("id"), "cityCode" to d.text("cityCode"), "cityName" to d.text("cityName"),
                                "countryCode" to d.text("countryCode"), "countryName" to d.text("countryName"), "imageUrl" to d.text("imageUrl")))
                    })
                }))
        },
        "DestinationDetailsQuery" to { v ->
            val d = destination(v.required("cityCode")) ?: throw GraphqlError("NOT_FOUND", "No destination ${v.text("cityCode")}")
            val labels = themeLabels()
            val weather = table("graphql_weather").associateBy { it.text("code") }
            fun details(code: String?) = weather[code]?.let { mapOf("code" to code, "description" to it.text("description"), "label" to it.text("label")) }
            fun temperatures(celsius: Int) = listOf(mapOf("unit" to "CELSIUS", "value" to celsius.toDouble()),
                mapOf("unit" to "FAHRENHEIT", "value" to celsius * 9.0 / 5.0 + 32.0))
            mapOf("destinationDetails" to listOf("cityCode", "cityName", "countryCode", "countryName", "id", "imageUrl").associateWith { d.text(it) } + mapOf(
                "travelGuide" to d.get("guide").obj()?.let { g ->
                    mapOf("id" to "guide-${d.text("id")}", "intro" to g.text("intro"), "name" to d.text("cityName"), "title" to g.text("title"),
                        "travelGuideUrl" to g.text("url"),
                        "galleryViewItems" to g.list("gallery").map { item ->
                            mapOf("accessibility" to item.text("caption"), "caption" to item.text("caption"), "imageUrl" to item.text("imageUrl"),
                                "type" to item.text("type"), "videoPlayerId" to item.text("videoPlayerId"))
                        },
                        "paragraphs" to g.list("paragraphs").map { mapOf("text" to it.text("text"), "title" to it.text("title")) },
                        "themes" to d.strings("themes").map { mapOf("code" to it, "label" to labels[it]?.text("label"), "rank" to labels[it]?.get("rank")?.asInt) })
                },
                "weather" to d.get("climate").obj()?.let { c ->
                    mapOf("id" to "weather-${d.text("id")}",
                        "averageWeathers" to c.list("months").map { m ->
                            mapOf("monthCode" to m.text("monthCode"), "monthLabel" to m.text("monthLabel"), "details" to details(m.text("weather")),
                                "temperatures" to temperatures(m.get("celsius").asInt))
                        },
                        "forecasts" to c.list("forecast").map { f ->
                            mapOf("date" to f.text("date"), "details" to details(f.text("weather")),
                                "maxTemperatures" to temperatures(f.get("max").asInt), "minTemperatures" to temperatures(f.get("min").asInt))
                        })
                }))
        },
        "FlightContentQuery" to { v ->
            val airline = v.required("airlineCode")
            val number = v.required("flightNumber")
            val date = LocalDate.parse(v.required("departureDate").take(10))
            val flight = table("graphql_flights").firstOrNull {
                it.text("airlineCode") == airline && it.text("flightNumber") == number &&
                    date.dayOfWeek.value in it.getAsJsonArray("weekdays").map { day -> day.asInt }
            } ?: throw GraphqlError("NOT_FOUND", "$airline$number does not fly on $date")
            val id = "$airline$number-$date"
            fun content(c: JsonObject, parent: String): Json = mapOf("id" to "$parent-${c.text("code")}", "code" to c.text("code"),
                "title" to c.text("title"), "description" to c.text("description"), "imageUrl" to c.text("imageUrl"), "highlights" to c.strings("highlights"))
            mapOf("operationalFlight" to mapOf("id" to id, "contentCabinClasses" to flight.list("cabins").map { cabin ->
                val cabinId = "$id-${cabin.text("code")}"
                mapOf("id" to cabinId, "code" to cabin.text("code"), "contentCategories" to cabin.list("categories").map { c ->
                    content(c, cabinId) + ("subcategories" to c.list("subcategories").map { content(it, "$cabinId-${c.text("code")}") })
                })
            }))
        },
        "CommercialBannerQuery" to { v ->
            val market = v.market()
            fun banners(kind: String) = table("graphql_banners").filter { it.text("kind") == kind && it.text("market") == market }.map { b ->
                listOf("id", "title", "eventValue", "description", "redirectionUrl", "altImageUrl", "imageUrl", "validFrom", "validTo").associateWith { b.text(it) }
            }
            mapOf("campaigns" to banners("campaign"), "partners" to banners("partner"))
        },
        "ReferenceDataQuery" to { v ->
            val market = v.market()
            val reference = table("graphql_reference").firstOrNull { it.text("market") == market }
                ?: throw GraphqlError("NOT_FOUND", "Market $market is not served")
            val locations = table("graphql_locations").associateBy { it.text("code") }
            val cabins = table("graphql_cabins").associateBy { it.text("classCode") }
            fun location(code: String?) = locations[code]?.let { l ->
                mapOf("__typename" to "SearchItemLocation") + listOf("code", "type", "title", "subTitle", "secondaryLabel").associateWith { l.text(it) }
            }
            fun referenceData(kind: String, codes: List<String>) = mapOf(
                "id" to "$kind-$market", "market" to market,
                "defaultLocation" to location(reference.text("defaultLocation")?.takeIf { it in codes }),
                "locations" to codes.mapNotNull { location(it) },
                "cabinClasses" to reference.strings("cabinClasses").mapNotNull { code ->
                    cabins[code]?.let { mapOf("__typename" to "CabinClass", "classCode" to code, "className" to it.text("className")) }
                })
            mapOf("referenceData" to referenceData("search", reference.strings("locations")),
                "dealReferenceData" to referenceData("deals", reference.strings("dealLocations")))
        },
        "AccessibilityHandicapValues" to { v ->
            mapOf("customerSettings" to mapOf("asrRequestForm" to requestForm(customer(v), emptyList())))
        },
        "PassengerDetailsHandicapValues" to { v ->
            v.required("orderId"); v.required("conversationStateId")
            mapOf("order" to mapOf("asrRequestForm" to requestForm(v.text("customerId"), v.strings("currentSSRs"))))
        },
        "AccessibilitySavedHandicaps" to { v -> mapOf("customerSettings" to mapOf("handicaps" to savedList(customer(v)))) },
        "PassengerDetailsPrefilledHandicaps" to { v ->
            v.required("orderId"); v.required("conversationStateId")
            mapOf("order" to mapOf("prefilledHandicaps" to savedList(customer(v))))
        },
        "saveSSR" to { v ->
            val customerId = customer(v)
            val form = table("graphql_handicaps").associateBy { it.text("code") }
            val changes = v.list("handicapData").map { input ->
                val category = form[input.text("code")] ?: throw GraphqlError("BAD_USER_INPUT", "Unknown category ${input.text("code")}")
                val chosen = input.list("values")
                if (chosen.size > category.get("max").asInt) throw GraphqlError("BAD_USER_INPUT", "At most ${category.get("max").asInt} services in ${category.text("code")}")
                category.text("code")!! to mapOf("__typename" to "HandicapCategory", "name" to category.text("name"), "code" to category.text("code"),
                    "max" to category.get("max").asInt, "ssrs" to chosen.map { value ->
                        val ssr = category.list("ssrs").firstOrNull { it.text("code") == value.text("code") }
                            ?: throw GraphqlError("BAD_USER_INPUT", "Unknown service ${value.text("code")} in ${category.text("code")}")
                        val answers = value.list("data").associate { it.text("code")!! to it.text("value")!! }
                        ssr.list("sections").flatMap { it.list("questions") }
                            .firstOrNull { it.get("mandatory").asBoolean && answers[it.text("code")].isNullOrBlank() }
                            ?.let { throw GraphqlError("BAD_USER_INPUT", "${it.text("name")} needs an answer") }
                        mapOf("__typename" to "HandicapSSR", "id" to ssr.text("id"), "code" to ssr.text("code"), "name" to ssr.text("name"),
                            "dataSections" to ssr.list("sections").map { section(it, answers) })
                    })
            }
            synchronized(savedHandicaps) {
                savedHandicaps[customerId] = saved(customerId).apply { changes.forEach { (code, category) -> put(code, category) } }
            }
            mapOf("saveSSRValues" to savedList(customerId))
        },
        "deleteHandicapCategory" to { v ->
            val customerId = customer(v)
            val code = v.required("categoryCode")
            synchronized(savedHandicaps) {
                val kept = saved(customerId)
                kept.remove(code) ?: throw GraphqlError("NOT_FOUND", "No saved category $code")
                savedHandicaps[customerId] = kept
            }
            mapOf("deleteHandicapCategory" to savedList(customerId))
        },
        "GetConsents" to { v -> mapOf("customerSettings" to mapOf("consents" to consentList(customer(v)))) },
        "UpdateConsents" to { v ->
            val customerId = customer(v)
            val known = table("graphql_consents").mapNotNull { it.text("code") }
            val given = v.list("input").associate { input ->
                val type = input.text("consentType")
                if (type !in known) throw GraphqlError("BAD_USER_INPUT", "Unknown consent $type")
                type!! to input.get("consentGiven").asBoolean
            }
            synchronized(consents) {
                consents[customerId] = ((consents[customerId] as? Map<*, *>).orEmpty() + given)
            }
            mapOf("updateConsents" to consentList(customerId).filter { it["code"] in given.keys })
        },
    )

    route("POST", "mobile/graphql") { request ->
        val body = request.json().obj() ?: JsonObject()
        // Only the operation name and the variables are read, and the query text in the body is
        // ignored, so each answer below has one fixed shape (including its __typename fields)
        // whatever the query selects, and mutations such as saveSSR are picked by name just like
        // queries. A GraphQL server instead parses the query document and returns only the fields
        // it selects.
        val name = body.text("operationName")
        val answer = operations[name]
            ?: return@route StubResponse(400, writer.toJson(mapOf("errors" to listOf(mapOf("message" to "Unknown operation $name")))))
        val result = try {
            mapOf("data" to answer(body.getAsJsonObject("variables") ?: JsonObject()))
        } catch (e: GraphqlError) {
            mapOf("data" to null, "errors" to listOf(mapOf("message" to e.message, "extensions" to mapOf("code" to e.code))))
        }
        StubResponse(200, writer.toJson(result))
    }
}
