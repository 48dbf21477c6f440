/*
 * Binds one home card to a click handler, giving a no-argument callback that forwards that card
 * when invoked.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.homepage.model.HomeCard

internal class HPYourTripCardClick57(
    private val onTimeLineCardClick: Function1<HomeCard, Unit>,
    private val item: HomeCard
) : Function0<Unit> {
    override fun invoke() {
        onTimeLineCardClick(item)
    }
}
