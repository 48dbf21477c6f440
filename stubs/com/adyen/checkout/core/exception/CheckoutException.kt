// Stand-in for the Adyen Checkout v5 exception type (the v5 artifacts are not served on the
// registries reached here).
package com.adyen.checkout.core.exception

open class CheckoutException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
