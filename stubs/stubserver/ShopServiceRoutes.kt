// Stand-in backend, the ancillary shop's services (CommerceRoutes builds the shop and its cart and
// calls in here): the services of data/shop_services.json, each answered by its product class's
// offer link and taken out of the cart by that class's product link. A change pass (ChangeMyTrip)
// is one product for the whole booking, for no one passenger; a conciergerie service is one
// product per flight for every passenger, saying which other service it requires; reforestation is
// one product per passenger, kept in the cart as a reforestation bundle of its own product id.
// Travel insurance: the Allianz Fusion options of data/insurance.json, each for the whole booking,
// answered by the shop's Allianz Fusion offer link with their texts. The hand-luggage counter's
// declarations (posted to /pharos) are kept per hashed booking code.
package stubserver

internal fun StubServer.shopServiceRoutes() {
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/services/{productClass}") { req ->
        val key = "${req.pathParams.getValue("shopId")}/${req.pathParams.getValue("productClass")}"
        ok(mapOf("products" to (data.store("serviceOffers")[key] ?: return@route error(404, "no offer $key"))))
    }
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/insurance") { req ->
        ok(data.store("insuranceOffers")[req.pathParams.getValue("shopId")] ?: return@route error(404, "no insurance offer"))
    }
    route("POST", "/pharos") { req ->
        val declaration = req.json().asJsonObject
        data.store("baggageCounts")[declaration.getAsJsonObject("bamInfo").getAsJsonObject("baggageCount").get("encryptedPnr").asString] = declaration
        StubResponse(204)
    }
}

/** The services a shop offers, listed among its products, with their offer links and per-class product links. */
internal class ShopServices(val products: List<Map<String, Any?>>, val offerLinks: List<Map<String, Any?>>, val productLinks: List<Map<String, Any?>>)

/**
 * The services of a shop of [passengers] passengers on [segments] (segment id and departure
 * station); each product is kept for the cart, and each class's products for its offer link.
 */
internal fun StubServer.shopServices(shopId: String, passengers: Int, segments: List<Pair<Int, String>>, price: (Double) -> Map<String, Any?>): ShopServices {
    val shopUrl = "${baseUrl}mobile/ancillaryshops/v4/$shopId"
    val serials = data.store("serviceShops")
    val serial = serials.getOrPut(shopId) { serials.size + 1 } as Int
    val everyone = (1..passengers).map { mapOf("passengerId" to "$it") }
    val products = data.table("shop_services").map { it.asJsonObject }.flatMap { service ->
        val base: Map<String, Any?> = mapOf("productClass" to service.get("productClass").asString, "productType" to service.get("productClass").asString,
            "code" to service.get("code").asString, "name" to service.get("name").asString)
        val perPassenger = service.get("price").asDouble
        when (service.get("per").asString) {
            "BOOKING" -> listOf(base + mapOf("productId" to "$shopId-${service.get("code").asString}", "prices" to listOf(price(perPassenger * passengers))))
            "SEGMENT" -> segments.map { (segmentId, station) ->
                base + mapOf("productId" to "$shopId-${service.get("code").asString}-$segmentId", "segment" to mapOf("segmentId" to segmentId),
                    "station" to station, "passengers" to everyone, "prices" to listOf(price(perPassenger * passengers)),
                    "productSelectionRule" to service.get("requires")?.let { mapOf("requiresSelection" to listOf(mapOf("code" to it.asString, "segment" to mapOf("segmentId" to segmentId)))) })
            }
            // product ids are numbers, as the cart's bundle id of a reforestation product is its product id
            else -> (1..passengers).map { passenger ->
                val productId = "${1_000_000 + serial * 100 + passenger}"
                base + mapOf("productId" to productId, "bundleId" to productId.toInt(), "passenger" to mapOf("passengerId" to "$passenger"),
                    "prices" to listOf(price(perPassenger)),
                    "productCharacteristics" to listOf(mapOf("type" to "FB_XP", "value" to "${service.get("xp").asInt}", "unit" to "XP")))
            }
        }
    }
    products.forEach { data.store("shopProducts")[it["productId"] as String] = it }
    val classes = products.groupBy { it["productClass"] as String }
    classes.forEach { (productClass, offered) -> data.store("serviceOffers")["$shopId/$productClass"] = offered }
    insuranceOptions(shopId, passengers, price)
    return ShopServices(
        // the shop lists reforestation among its environmental products, by its product type
        products.map { if (it["productClass"] == "Reforestation") it + ("productClass" to "environmental") else it },
        classes.keys.map { mapOf("href" to "$shopUrl/services/$it", "productClass" to it, "code" to it) } +
            mapOf("href" to "$shopUrl/insurance", "productClass" to "Insurance Policy", "productType" to "AllianzFusion", "implementationSolution" to "AllianzFusion", "code" to "ALLIANZ_FUSION"),
        classes.keys.map { mapOf("href" to "$shopUrl/carts/products/$it", "productClass" to it) }
    )
}

/**
 * The Allianz Fusion options of data/insurance.json for every passenger of a shop, each priced
 * per passenger and kept for the cart, with the offer's texts (records with a tag) and each
 * option's title and facts, as the Allianz Fusion offer link answers them.
 */
private fun StubServer.insuranceOptions(shopId: String, passengers: Int, price: (Double) -> Map<String, Any?>) {
    val records = data.table("insurance").map { it.asJsonObject }
    val everyone = (1..passengers).map { mapOf("passengerId" to "$it") }
    val options = records.filter { it.has("productCode") }.map { option ->
        val code = option.get("productCode").asString
        val productId = "$shopId-INS-$code"
        mapOf("productId" to productId, "productClass" to "Insurance Policy", "productType" to "AllianzFusion", "implementationSolution" to "AllianzFusion",
            "code" to code, "name" to option.get("name").asString,
            "insuranceOffer" to mapOf("productId" to productId, "productCode" to code, "type" to code, "name" to option.get("name").asString,
                "passengers" to everyone, "prices" to listOf(price(option.get("price").asDouble * passengers)),
                "termsAndConditionsUrl" to listOf(option.get("terms").asString), "insuranceProductInfoDocumentUrl" to listOf(option.get("info").asString)))
    }
    options.forEach { data.store("shopProducts")[it["productId"] as String] = it }
    val content = records.flatMap { record ->
        val code = record.get("productCode")?.asString
        if (code == null) listOf(mapOf("tag" to record.get("tag").asString, "details" to listOf(mapOf("text" to record.get("text").asString))))
        else listOf("OPTION" to "title", "OPTION_DESC" to "facts").map { (tag, field) ->
            mapOf("tag" to tag, "productId" to "$shopId-INS-$code", "details" to listOf(mapOf("text" to record.get(field).asString)))
        }
    }
    data.store("insuranceOffers")[shopId] = mapOf("products" to options,
        "relatedContent" to listOf(mapOf("productCode" to "ALLIANZ_FUSION", "versionedContent" to listOf(mapOf("version" to 1, "productCode" to "ALLIANZ_FUSION", "content" to content)))))
}
