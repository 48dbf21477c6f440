/*
 * Two-valued direction of a bag purchase change: removing a bag or adding one.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics

enum class BagPurchaseAction {
    REMOVE,
    ADD
}
