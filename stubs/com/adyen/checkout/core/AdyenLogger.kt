// Stand-in for the Adyen Checkout v5 logger (the v5 artifacts are not served on the registries
// reached here): keeps the level the app sets; nothing is logged anywhere else.
package com.adyen.checkout.core

enum class AdyenLogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, NONE }

object AdyenLogger {
    var logLevel: AdyenLogLevel = AdyenLogLevel.NONE
        private set

    fun setLogLevel(level: AdyenLogLevel) {
        logLevel = level
    }
}
