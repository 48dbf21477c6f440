/*
 * Lets callers run Grouping operations such as eachCount or fold, keyed by passenger type,
 * directly over the passengers.
 */
package com.tornetec.android.totoro.checkout.analytics.usecase

import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem

/**
 * Groups passengers by their passenger type.
 */
class PassengerTypeGrouping(private val source: Iterable<PassengersItem>) :
    Grouping<PassengersItem, String?> {
    /**
     * Each call asks the source for a new iterator, so the grouping can be consumed again only if
     * the source can be iterated again.
     */
    override fun sourceIterator(): Iterator<PassengersItem> = source.iterator()
    /**
     * The key is nullable, so passengers without a type are grouped together under a null key.
     */
    override fun keyOf(element: PassengersItem) = element.passengerType
}
