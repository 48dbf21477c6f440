/*
 * Maps each bag purchase action to a fixed analytics string pair; for example, ADD gives "more" to
 * "add_bag".
 */
@file:JvmName("BagPurchaseActionKt")

package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics

internal fun BagPurchaseAction.toEventPair(): Pair<String, String> = when (this) {
    BagPurchaseAction.REMOVE -> "less" to "remove_bag"
    BagPurchaseAction.ADD -> "more" to "add_bag"
}
