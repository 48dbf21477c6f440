/*
 * Wraps a click handler and a fixed home card so that invoking this no-argument callback passes
 * the card.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.homepage.model.HomeCard

internal class HPYourTripCardClick58(
    private val onTimeLineCardClick: Function1<HomeCard, Unit>,
    private val item: HomeCard
) : Function0<Unit> {
    override fun invoke() {
        onTimeLineCardClick(item)
    }
}
