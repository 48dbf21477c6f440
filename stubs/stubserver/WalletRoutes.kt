// Stand-in backend, the travel wallet: a boarding pass posted for Google Pay or Samsung Pay comes
// back as the link that saves it in that wallet, made here from the pass itself (an unsigned JWT
// whose payload is the posted flight and passenger); nothing reaches a wallet.
package stubserver

import java.util.Base64

internal fun StubServer.walletRoutes() {
    route("POST", "/wallet/v1/googlepay/boardingpass") { req ->
        passToken(req)?.let { ok(mapOf("googleBaseUrl" to "${baseUrl}wallet/save/", "googleId" to it)) }
            ?: error(400, "a boarding pass needs its flight and passenger")
    }
    route("POST", "/wallet/v1/googlepay/boardingpass/samsungpay") { req ->
        passToken(req)?.let { ok(mapOf("cdData" to it, "href" to "${baseUrl}wallet/samsung/$it")) }
            ?: error(400, "a boarding pass needs its flight and passenger")
    }
}

/** The pass as an unsigned JWT, or null when the body lacks its flight or passenger. */
private fun passToken(req: StubRequest): String? {
    val pass = req.json().takeIf { it.isJsonObject }?.asJsonObject ?: return null
    if (pass.get("flightInfo")?.isJsonObject != true || pass.get("passengerInfo")?.isJsonObject != true) return null
    val encoder = Base64.getUrlEncoder().withoutPadding()
    fun part(text: String) = encoder.encodeToString(text.toByteArray())
    return part("""{"alg":"none","typ":"JWT"}""") + "." + part(pass.toString()) + "."
}
