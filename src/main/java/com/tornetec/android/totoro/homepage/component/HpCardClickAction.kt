/*
 * Binds a HomeCard to a click handler, giving a no-argument action that passes that card on.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.homepage.model.HomeCard

internal class HpCardClickAction(
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val item: HomeCard
) : Function0<Unit> {

    override fun invoke() = onTimeLineCardClick(item)
}
