/*
 * Zero-argument click callback that binds one HomeCard to a handler, so each invoke passes that
 * card to onTimeLineCardClick.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.homepage.model.HomeCard
import kotlin.jvm.functions.Function0

internal class HPYourTripCardClickLambda(
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val item: HomeCard
) : Function0<Unit> {
    override fun invoke(
    ) {
        onTimeLineCardClick(item)
    }
}
