// Stand-in for the card-payment SDK's checkout texts (the SDK's core is not in the tree and no
// registry serves it): the merchant's blocked-card text and the one built from the matched rule.
package com.jalvenex.mobilesdk.core.model

object CheckoutI18N {
    var cardBlocked: String? = null
    var cardBlockedConstructed: String = ""
}
