package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model

/**
 * Baggage purchase flow navigation routes.
 */
enum class BagRoute {
    /**
     * Ordinals follow declaration order, so reordering changes any ordinal-based lookup.
     */
    Loading,
    Error,
    BagPurchase,
    AmexBagTermsAndConditions
}
