// Stand-in backend, the travel wallet: a boarding pass posted for Google Pay or Samsung Pay comes
// back as the link that saves it in that wallet, made here from the pass itself (an unsigned JWT
// whose payload is the posted flight and passenger), and so does a Flying Blue card kept under the
// link its wallet link answered (the JWT's payload is the card number); nothing reaches a wallet.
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
    route("GET", "wallet/v1/flyingblue/cards/{cin}/android") { req ->
        ok(mapOf("saveUrl" to "${baseUrl}wallet/save/", "token" to unsignedJwt("""{"cin":"${req.pathParams["cin"]}"}""")))
    }
    route("GET", "wallet/v1/flyingblue/cards/{cin}/samsungpay") { req ->
        ok(mapOf("cardData" to unsignedJwt("""{"cin":"${req.pathParams["cin"]}"}""")))
    }
}

/** The pass as an unsigned JWT, or null when the body lacks its flight or passenger. */
private fun passToken(req: StubRequest): String? {
    val pass = req.json().takeIf { it.isJsonObject }?.asJsonObject ?: return null
    if (pass.get("flightInfo")?.isJsonObject != true || pass.get("passengerInfo")?.isJsonObject != true) return null
    return unsignedJwt(pass.toString())
}

private fun unsignedJwt(payload: String): String {
    val encoder = Base64.getUrlEncoder().withoutPadding()
    fun part(text: String) = encoder.encodeToString(text.toByteArray())
    return part("""{"alg":"none","typ":"JWT"}""") + "." + part(payload) + "."
}
