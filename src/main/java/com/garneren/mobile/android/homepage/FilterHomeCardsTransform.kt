/*
 * Drops every home card whose title exactly matches an excluded entry, keeping the remaining cards
 * in order.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.homepage.model.HomeCard

internal class FilterHomeCardsTransform {
    suspend operator fun invoke(
        cards: List<HomeCard>,
        excludedTitles: List<String>
    ): List<HomeCard> {
        return cards.filter { !excludedTitles.contains(it.title) }
    }
}
