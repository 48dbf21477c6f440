// Stand-in backend, meals: the shop's meal offer link (the HOTMEAL code of data/ancillaries.json,
// whose places the shop computes in CommerceRoutes) answered as the menu of data/meals.json, for
// every passenger and flight the shop offers a meal on: à la carte, business and special meals,
// each kept as offered so the cart can take it, with their content (details and allergens); a
// business meal links to its catering (inspire's business menu: cabin picture, courses, choices).
package stubserver

import com.google.gson.JsonObject

internal fun StubServer.mealRoutes() {
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/offers/HOTMEAL") { req -> mealOffers(req.pathParams.getValue("shopId")) }
    route("GET", "/travel/inspire/catering/{code}") { req -> catering(req.pathParams.getValue("code")) }
}

private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

private fun StubServer.menu() = data.table("meals").map { it.asJsonObject }

/**
 * One product per meal place the shop offered (passenger and flight) and menu item; 404 when the
 * shop has offered no meal (its offers are made when the shop is asked for).
 */
private fun StubServer.mealOffers(shopId: String): StubResponse {
    val offered = data.store("shopProducts")
    @Suppress("UNCHECKED_CAST")
    val places = offered.filterKeys { it.startsWith("$shopId-HOTMEAL-") }.values.map { it as Map<String, Any?> }
    if (places.isEmpty()) return error(404, "no meal offer in shop $shopId")
    val products = places.flatMap { place ->
        menu().map { item ->
            val productId = "${place["productId"]}-${item.text("code")}"
            (place + mapOf(
                "productId" to productId, "stockKeepingUnit" to productId,
                "productType" to item.text("type"), "code" to item.text("code"), "name" to item.text("name"),
                "description" to item.text("description"),
                "prices" to listOf(mapOf("amount" to item["price"].asDouble, "currencyCode" to "EUR", "type" to "Monetary"))
            )).also { offered[productId] = it }
        }
    }
    val relatedContent = menu().map { item ->
        val code = item.text("code")
        if (item.has("catering")) {
            mapOf("productCode" to code, "inspireLink" to mapOf("href" to "${baseUrl}travel/inspire/catering/$code"))
        } else {
            mapOf("productCode" to code, "content" to listOf(mapOf(
                "description" to item.text("description"),
                "moreDetails" to (item["details"]?.asJsonArray ?: emptyList<Any>())
            )))
        }
    }
    return ok(mapOf("products" to products, "relatedContent" to relatedContent))
}

/** The catering of a business meal: one flight, leg and business cabin serving that meal. */
private fun StubServer.catering(code: String): StubResponse {
    val item = menu().firstOrNull { it.text("code") == code && it.has("catering") } ?: return error(404, "no catering for $code")
    val catering = item.getAsJsonObject("catering")
    val meal = mapOf(
        "code" to code, "title" to item.text("name"), "description" to catering.text("description"),
        "pictoUrl" to baseUrl + catering.text("picto"),
        "menus" to listOf(mapOf("courses" to catering["courses"].asJsonArray))
    )
    val cabin = mapOf("code" to "BUSINESS", "picture" to mapOf("imageUrl" to baseUrl + catering.text("cabinPicture")), "meals" to listOf(meal))
    return ok(mapOf("flightResponse" to listOf(mapOf("legs" to listOf(mapOf("cabinClasses" to listOf(cabin)))))))
}
