// Stand-in backend: the contact-us API part (travelapi contact). Topics, sub-topic details, banners
// and AI-assistant topics are computed from the request and data/contact_topics.json.
package stubserver

import com.google.gson.JsonObject

internal fun StubServer.bagContactRoutes() {
    val topics = { data.table("contact_topics").map { it.asJsonObject } }
    fun JsonObject.s(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString
    fun JsonObject.list(name: String) = getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty()

    // Topics and their sub-topics; sub-topics for signed-in customers only are left out without a gin.
    route("GET", "travel/contact/contacts/filters") { request ->
        val signedIn = !request.query["gin"].isNullOrEmpty()
        StubResponse(200, gson.toJson(mapOf("topics" to topics().map { topic ->
            mapOf("code" to topic.s("code"), "label" to topic.s("label"), "iconUrl" to topic.s("iconUrl"),
                "subTopics" to topic.list("subTopics").filter { signedIn || it.get("signedInOnly")?.asBoolean != true }
                    .map { mapOf("code" to it.s("code"), "label" to it.s("label")) })
        })))
    }

    // A sub-topic's details for the markets named in "channels" (country codes; TICKET_OFFICES adds the offices).
    route("GET", "travel/contact/contacts") { request ->
        val topic = topics().firstOrNull { it.s("code") == request.query["topics"] }
        val subTopic = topic?.list("subTopics")?.firstOrNull { it.s("code") == request.query["subtopics"] }
        val wanted = request.query["channels"].orEmpty().split(',').map { it.trim().uppercase() }
        if (topic == null || subTopic == null) return@route error(404, "Unknown topic or sub-topic")
        val phones = topic.list("phones").filter { it.s("market") in wanted }
        if (phones.isEmpty()) return@route StubResponse(204)
        val hours = { p: JsonObject -> listOf(mapOf("daysLabel" to p.s("days"), "openingHours" to listOf(mapOf("startHour" to p.s("start"), "endHour" to p.s("end"))))) }
        StubResponse(200, gson.toJson(mapOf(
            "phones" to phones.groupBy { it.s("market") }.map { (market, numbers) ->
                mapOf("marketCountryCode" to market, "marketCountryLabel" to numbers.first().s("marketLabel"),
                    "phoneNumbers" to numbers.map { p -> mapOf("phoneNumber" to p.s("number"), "specificPhoneLabel" to p.s("label"),
                        "costTypeLabel" to p.s("cost"), "topics" to listOf(mapOf("topic" to topic.s("code"), "subtopic" to subTopic.s("code"))),
                        "spokenLanguages" to listOf(mapOf("openingDays" to hours(p), "languages" to p.list("languages").map { mapOf("code" to it.s("code"), "label" to it.s("label")) }))) })
            },
            "social" to listOf(mapOf("socialMedia" to topic.list("social").map { mapOf("socialMediaType" to it.s("type"), "socialMediaLabel" to it.s("label"), "url" to it.s("url")) })),
            "ticketOffices" to if ("TICKET_OFFICES" !in wanted) null else mapOf(
                "banner" to mapOf("title" to topic.s("label")),
                "ticketOffices" to topic.list("ticketOffices").filter { it.s("market") in wanted }.map { o ->
                    mapOf("marketCountryCode" to o.s("market"), "marketCountryLabel" to o.s("marketLabel"),
                        "ticketOffices" to listOf(mapOf("title" to o.s("title"), "address" to o.s("address"),
                            "openingDays" to listOf(mapOf("days" to o.s("days"), "openingHours" to listOf(mapOf("startTime" to o.s("start"), "endTime" to o.s("end"))))))))
                })
        )))
    }

    // One information banner per topic the AI assistant handles.
    route("GET", "travel/contact/banners") { _ ->
        StubResponse(200, gson.toJson(mapOf("banners" to topics().filter { it.get("aiAssistant")?.asBoolean == true }.map {
            mapOf("id" to "assistant-${it.s("code")}", "level" to "INFO", "title" to it.s("label"), "description" to "Ask the assistant about ${it.s("label")}",
                "links" to listOf(mapOf("url" to "app://assistant/${it.s("code")}", "text" to it.s("label"), "openInNewWindow" to false)))
        })))
    }

    route("GET", "mobile/conversations/mobile/topics") { _ ->
        StubResponse(200, gson.toJson(topics().map { mapOf("code" to it.s("code"), "enabled" to (it.get("aiAssistant")?.asBoolean == true)) }))
    }
}
