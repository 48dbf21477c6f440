/*
 * Bundles the top-deals and all-deals data states into a single Pair, with top-deals first, and
 * does not inspect either state.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState

internal fun combineErrorAlertStates(
    topDealsState: TopDealsDataState,
    allDealsState: AllDealsDataState,
) = Pair(topDealsState, allDealsState)
