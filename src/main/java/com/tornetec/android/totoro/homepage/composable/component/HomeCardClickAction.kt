/*
 * Pairs one HomeCard with a callback as a no-argument action. Each invoke calls onClick with that
 * card.
 */
package com.tornetec.android.totoro.homepage.composable.component

import com.garneren.mobile.android.homepage.model.HomeCard

internal class HomeCardClickAction(
    private val onClick: (HomeCard) -> Unit,
    private val card: HomeCard
) : Function0<Unit> {
    fun onCardClick() {
        onClick(card)
    }

    override fun invoke() {
        onCardClick()
    }

}
