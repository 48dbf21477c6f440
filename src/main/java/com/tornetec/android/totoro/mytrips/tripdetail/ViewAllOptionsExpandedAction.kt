/*
 * Passes its boolean argument unchanged to viewModel.trackRefresh on each invocation.
 */
package com.tornetec.android.totoro.mytrips.tripdetail


internal class ViewAllOptionsExpandedAction(
    private val viewModel: TripDetailViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(
        p1: Boolean
    ) {
        viewModel.trackRefresh(
            p1
        )
    }
}
