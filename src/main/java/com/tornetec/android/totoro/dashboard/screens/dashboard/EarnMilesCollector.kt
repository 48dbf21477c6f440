/*
 * Turns each User emitted upstream into the list of earn-miles dashboard cards. For every user it
 * asks the view model to build all dashboard cards, keeps only those of type EARN_MILES, orders
 * them with the shared comparator and emits that list to the wrapped collector.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard

import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardType
import com.tornetec.android.totoro.dashboard.util.helpers.comparator
import kotlinx.coroutines.flow.FlowCollector

class EarnMilesCollector(
    private val collector: FlowCollector<List<DashboardCardItem>>,
    private val viewModel: DashboardViewModel
) : FlowCollector<User> {
    /**
     * Emits exactly one list per user; that list is empty when no built card has the EARN_MILES
     * type.
     */
    override suspend fun emit(value: User) {
        collector.emit(
            viewModel.buildDashboardCards(value)
                .filter { it.type == DashboardCardType.EARN_MILES }
                .sortedWith(comparator)
        )
    }
}
