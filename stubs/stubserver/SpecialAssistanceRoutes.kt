// Stand-in backend, special assistance of a booking the reservation server keeps
// (data/reservations.json): the ancillary shop the app opens for such a booking, under the
// booking's reservation resource id ("res-" and the booking code in lower case), offers the
// special service requests of data/special_assistance.json, one per passenger, flight and request,
// with the request's options. The shop's id is the link its products are put in the cart through
// (the app posts them to it); the cart itself is the shop's (CommerceRoutes).
package stubserver

import com.google.gson.JsonObject

internal fun StubServer.specialAssistanceRoutes() {
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/offers/specialServiceRequest") { req ->
        val shopId = req.pathParams.getValue("shopId")
        val booking = storedBooking(shopId) ?: return@route error(404, "no reservation $shopId")
        ok(mapOf("products" to specialServiceProducts(shopId, booking)))
    }
}

private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

/** The booking of the reservation server whose resource id is [shopId], if any. */
internal fun StubServer.storedBooking(shopId: String): JsonObject? =
    data.table("reservations").map { it.asJsonObject }
        .firstOrNull { "res-" + it.text("bookingCode")?.lowercase() == shopId }

private fun StubServer.assistanceShopUrl(shopId: String) = "${baseUrl}mobile/ancillaryshops/v4/$shopId"

/**
 * The link to the special service requests offered on a booking the reservation server keeps,
 * listed among the offers of its ancillary shop (CommerceRoutes, which offers the catalogue's
 * products on its flights beside them); none when [shopId] is no such booking's.
 */
internal fun StubServer.specialAssistanceLinks(shopId: String): List<Map<String, Any?>> =
    if (storedBooking(shopId) == null) emptyList() else listOf(mapOf(
        "href" to "${assistanceShopUrl(shopId)}/offers/specialServiceRequest",
        "code" to "SSR", "productClass" to "specialServiceRequest", "productType" to "specialServiceRequest"
    ))

/**
 * One product per passenger, flight (numbered 1.. across the booking, as the reservation server
 * numbers its segments) and request, each kept as offered so the cart can take it.
 */
private fun StubServer.specialServiceProducts(shopId: String, booking: JsonObject): List<Map<String, Any?>> {
    val flights = booking["journeys"].asJsonArray.sumOf { it.asJsonArray.size() }
    val requests = data.table("special_assistance").map { it.asJsonObject }
    return booking["passengers"].asJsonArray.map { it.asJsonObject.text("id")!! }.flatMap { passengerId ->
        (1..flights).flatMap { segmentId ->
            requests.map { request ->
                val productId = "$shopId-${request.text("code")}-$passengerId-$segmentId"
                mapOf(
                    "productId" to productId, "productClass" to "specialServiceRequest", "productType" to "specialServiceRequest",
                    "code" to request.text("code"), "name" to request.text("name"),
                    "passenger" to mapOf("passengerId" to passengerId),
                    "segment" to mapOf("segmentId" to segmentId),
                    "option" to request["options"].asJsonArray.map { it.asJsonObject }.map { option ->
                        mapOf(
                            "disabilityCode" to option.text("disabilityCode"),
                            "disabilityDescription" to option.text("disabilityDescription"),
                            "subProductId" to "$productId-${option.text("disabilityCode")}"
                        )
                    },
                    "prices" to emptyList<Any>()
                ).also { data.store("shopProducts")[productId] = it }
            }
        }
    }
}
