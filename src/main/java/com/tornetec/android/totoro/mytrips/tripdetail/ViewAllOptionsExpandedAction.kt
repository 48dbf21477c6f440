package com.tornetec.android.totoro.mytrips.tripdetail

import kotlin.jvm.functions.Function1

/**
 * Relays the Boolean unchanged to onViewAllOptionsExpanded; the view model is required.
 */
internal class ViewAllOptionsExpandedAction(
    private val viewModel: TripDetailViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(
        p1: Boolean
    ) {
        viewModel.onViewAllOptionsExpanded(
            p1
        )
    }
}
