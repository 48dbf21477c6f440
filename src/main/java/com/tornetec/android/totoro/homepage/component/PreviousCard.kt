/*
 * Looks up the card before index in the current timeline list.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard

class PreviousCard(
    private val item: HomeCard,
    private val index: Int,
    private val timeLineList: State<List<HomeCard>>
) : () -> HomeCard? {
    /**
     * Returns null at index 0, and also whenever the list's first card equals item by equals,
     * whatever the index.
     */
    override fun invoke(): HomeCard? = timeLineList.value.getOrNull(index - 1).takeIf {
        timeLineList.value.firstOrNull() != item
    }
}
