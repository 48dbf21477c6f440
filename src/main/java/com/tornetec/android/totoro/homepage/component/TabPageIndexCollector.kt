/*
 * Maps each emitted pager index to the HomeTabType with that pageIndex and reports it to
 * HomepageViewModel as selected, except the first, then as displayed after 3000 ms.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class TabPageIndexCollector(
    private val homepageViewModel: HomepageViewModel,
) : FlowCollector<Any?> {
    private var index = 0

    override suspend fun emit(value: Any?) {
        // index++ yields the old count, so the first emission sees 0; an index with no matching
        // tab still uses up that count.
        val current = index++
        if (current < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        val position = (value as Number).toInt()
        val tab =
            HomeTabType.entries.firstOrNull {
                it.pageIndex == position
            } ?: return

        // The first emission is the initial page, not a user selection
        if (current > 0) {
            homepageViewModel.onTabSelected(tab)
        }

        delay(3000)

        homepageViewModel.onPageDisplayed(tab)
    }
}
