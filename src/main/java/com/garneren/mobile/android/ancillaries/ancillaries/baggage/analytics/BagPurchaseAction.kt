/*
 * Lists the two bag purchase actions, removing or adding a bag.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.analytics

enum class BagPurchaseAction {
    REMOVE,
    ADD
}
