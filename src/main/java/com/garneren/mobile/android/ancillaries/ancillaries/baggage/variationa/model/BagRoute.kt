/*
 * A fixed set of two route values; their declaration order sets their ordinals.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model

enum class BagRoute {
    BagPurchase, AmexBagTermsAndConditions
}
