// Stand-in backend, sustainable fuel (SAF) and bundles of the ancillary shop (CommerceRoutes builds
// the shop and its cart and calls in here). SAF: one environmental product per passenger and
// contribution level of data/saf.json, priced by the trip's distance, answered by the shop's SAF
// offer link with the texts of data/saf_content.json, the trip's CO2 per passenger and the SAF
// surcharge the fares hold. Bundles: per flight, each bundle of data/bundles.json gathers the
// shop's own products of its codes for every passenger, at their sum less the bundle's discount;
// putting a bundle in the cart puts its products there, each marked with the bundle.
package stubserver

import kotlin.math.roundToInt

internal fun StubServer.safBundleRoutes() {
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/offers/SAF") { req ->
        val shopId = req.pathParams.getValue("shopId")
        val offer = data.store("safOffers")[shopId] ?: return@route error(404, "no SAF offer in shop $shopId")
        ok(offer)
    }
}

/** CO2 a passenger emits per km flown, in kg. */
private const val CO2_KG_PER_KM = 0.09

/** The SAF surcharge every ticket holds, per passenger and km. */
private const val SAF_SURCHARGE_PER_KM = 0.0015

private fun round2(value: Double) = (value * 100).roundToInt() / 100.0

private fun StubServer.safShopUrl(shopId: String) = "${baseUrl}mobile/ancillaryshops/v4/$shopId"

/**
 * The SAF offer of a shop of [passengers] passengers flying [km] in all, kept for its offer link;
 * its products are kept for the cart. Product ids are numbers, as the cart's bundle id of an
 * environmental product is its product id. Gives the shop's offer link.
 */
internal fun StubServer.safOffer(shopId: String, passengers: Int, km: Double, price: (Double) -> Map<String, Any?>): Map<String, Any?> {
    val shops = data.store("safShops")
    val serial = shops.getOrPut(shopId) { shops.size + 1 } as Int
    val surcharge = round2(passengers * km * SAF_SURCHARGE_PER_KM)
    val products = (1..passengers).flatMap { passenger ->
        data.table("saf").map { it.asJsonObject }.mapIndexed { index, level ->
            val productId = "${serial * 100 + passenger * 10 + index + 1}"
            mapOf(
                "productId" to productId, "stockKeepingUnit" to level.get("level").asString,
                "productClass" to "environmental", "productType" to "SAF", "code" to "SAFInvested",
                "name" to level.get("name").asString, "bundleId" to productId.toInt(),
                "passenger" to mapOf("passengerId" to "$passenger"),
                "prices" to listOf(price(km * level.get("perKm").asDouble)),
                "productCharacteristics" to listOf(
                    mapOf("type" to "SAF_INVESTED", "title" to "Adds ${level.get("sharePercent").asInt}% SAF to the fuel of your trip"),
                    mapOf("type" to "FB_XP", "value" to "${level.get("xp").asInt}", "unit" to "XP"),
                    mapOf("type" to "TOTALSAFSURCHARGE", "value" to "%.2f".format(java.util.Locale.ROOT, surcharge), "unit" to "EUR")
                )
            ).also { data.store("shopProducts")[productId] = it }
        }
    }
    val co2 = (km * CO2_KG_PER_KM).roundToInt()
    val content = data.table("saf_content").map { entry ->
        val item = gson.fromJson(entry, Map::class.java)
        if (entry.asJsonObject.get("tag").asString != "CARBON_FOOTPRINT") item
        else item + ("emission" to listOf(mapOf(
            "label" to "$co2 kg CO2 per passenger", "value" to co2, "unitOfMeasure" to "kg",
            "details" to listOf(mapOf("text" to "The CO2 of your seat on this trip, ${km.roundToInt()} km flown."))
        )))
    }
    data.store("safOffers")[shopId] = mapOf(
        "products" to products,
        "relatedContent" to listOf(mapOf("tag" to "SAF", "productCode" to "SAF",
            "versionedContent" to listOf(mapOf("version" to 1, "productCode" to "SAF", "content" to content))))
    )
    return mapOf("href" to "${safShopUrl(shopId)}/offers/SAF", "productClass" to "environmental", "code" to "SAF")
}

/**
 * The bundles of a shop: per flight ([segments] as segment and connection ids), each bundle whose
 * products the shop offers every passenger there; a flight too short for one of them has no such
 * bundle. Each is kept for the cart with its products.
 */
@Suppress("UNCHECKED_CAST")
internal fun StubServer.shopBundles(shopId: String, segments: List<Pair<Int, Int>>, passengers: Int, price: (Double) -> Map<String, Any?>): List<Map<String, Any?>> {
    val per = data.table("ancillaries").map { it.asJsonObject }.associate { it.get("code").asString to it.get("per").asString }
    return segments.flatMap { (segmentId, connectionId) ->
        data.table("bundles").map { it.asJsonObject }.mapIndexedNotNull { index, bundle ->
            val codes = bundle.getAsJsonArray("products").map { it.asString }
            val items = (1..passengers).flatMap { passenger ->
                codes.map { code ->
                    val place = if (per[code] == "CONNECTION") connectionId else segmentId
                    // a bag of a bundle is one bag, as the bag offer's quantities count them
                    (data.store("shopProducts")["$shopId-$code-$passenger-$place"] as? Map<String, Any?>)
                        ?.let { if (it["productClass"] == "luggage") it + mapOf("amount" to 1, "unit" to "PIECE") else it }
                }
            }
            if (items.any { it == null }) return@mapIndexedNotNull null
            val total = items.sumOf { ((it!!["prices"] as List<Map<String, Any?>>).single()["amount"] as Double) }
            val bundleNumber = segmentId * 10 + index + 1
            val productId = "$shopId-BUNDLE-${bundle.get("code").asString}-$segmentId"
            val offer = mapOf(
                "productId" to productId, "productClass" to "Bundle", "productType" to "Bundle",
                "code" to bundle.get("name").asString, "segment" to mapOf("segmentId" to segmentId),
                "prices" to listOf(price(total * (100 - bundle.get("discountPercent").asDouble) / 100) + ("strikeThroughAmount" to round2(total))),
                "ancillaryProducts" to items,
                "passengers" to (1..passengers).map { mapOf("passengerId" to "$it") }
            )
            data.store("shopProducts")[productId] = offer + ("bundleProducts" to items.map { it!! + ("bundleId" to bundleNumber) })
            offer
        }
    }
}

/**
 * Puts a bundle's products in the cart instead of the bundle, and gives true; an environmental
 * product first takes the place of the passenger's other one (one contribution each). Else false.
 */
@Suppress("UNCHECKED_CAST")
internal fun StubServer.addBundleToCart(shopId: String, cart: MutableMap<String, Map<String, Any?>>, product: Map<*, *>): Boolean {
    val bundleProducts = product["bundleProducts"] as? List<Map<String, Any?>>
    if (bundleProducts == null) {
        if (product["productClass"] == "environmental") {
            cart.entries.removeIf { it.value["productClass"] == "environmental" && it.value["passenger"] == product["passenger"] }
        }
        return false
    }
    for (item in bundleProducts) {
        val productId = item["productId"] as String
        cart[productId] = item + mapOf(
            "_links" to mapOf("self" to mapOf("href" to "${safShopUrl(shopId)}/carts/products/$productId"), "parent" to mapOf("href" to "${safShopUrl(shopId)}/carts/products/bundle-${item["bundleId"]}"))
        )
    }
    return true
}
