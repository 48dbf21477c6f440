/*
 * Turns a click at a list index into a callback carrying that NBA card, tagged with its one-based
 * position.
 */
package com.tornetec.android.totoro.homepage.composable.component

import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard

class NbaCardClickHandler(
    val homeCard: HomeCard,
    private val onCardClick: (NBACard) -> Unit
) :
    (Int) -> Unit {
    fun onNbaCardClicked(index: Int) {
        (homeCard as NBAHomeCard).nbaList.getOrNull(index)?.let {
            // copy leaves the list entry unchanged; index 0 is sent with optimizelyScore 1.
            onCardClick(it.copy(optimizelyScore = index + 1))
        }
    }

    override fun invoke(index: Int) = onNbaCardClicked(index)
}
