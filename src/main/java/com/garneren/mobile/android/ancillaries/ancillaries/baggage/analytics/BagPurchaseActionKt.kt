/*
 * Maps each bag purchase action to an analytics pair whose first value is a suffix and whose
 * second is an event name.
 */
@file:JvmName("BagPurchaseActionKt")

package com.garneren.mobile.android.ancillaries.ancillaries.baggage.analytics

/**
 * REMOVE gives ("less", "remove_bag") and ADD gives ("more", "add_bag").
 */
fun BagPurchaseAction.getActionValue(): Pair<String, String> {
    return when (this) {
        BagPurchaseAction.REMOVE -> BagPurchaseEventConstants.SupportValues.LESS_SUFFIX to BagPurchaseEventConstants.EventsValues.EventsValues.REMOVE_BAG
        BagPurchaseAction.ADD -> BagPurchaseEventConstants.SupportValues.MORE_SUFFIX to BagPurchaseEventConstants.EventsValues.EventsValues.ADD_BAG
    }
}
