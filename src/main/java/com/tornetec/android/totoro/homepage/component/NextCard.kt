/*
 * Looks up the card after index in the current timeline list.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard

class NextCard(private val index: Int, private val timeLineList: State<List<HomeCard>>) : () -> HomeCard? {
    /**
     * With three cards, index 2 is lastIndex, so the result is null.
     */
    override fun invoke(): HomeCard? = timeLineList.value.getOrNull(index + 1).takeIf { timeLineList.value.lastIndex != index }
}
