// Stand-in for the Adyen Checkout v5 environment (the v5 artifacts are not served on the registries
// reached here): which payment servers the components talk to. The stand-in components send
// nothing, so only the name is kept.
package com.adyen.checkout.core

class Environment private constructor(val name: String) {
    companion object {
        @JvmField
        val TEST = Environment("test")

        @JvmField
        val LIVE = Environment("live")
    }
}
