/*
 * Wraps BaggageIssuesBody in a composable content method, reached through one shared instance held
 * in the companion object.
 */
package com.tornetec.android.totoro.mytrips.baggageissues

import androidx.compose.runtime.Composable

internal class BaggageIssuesBodyContent {
    companion object {
        val instance: BaggageIssuesBodyContent = BaggageIssuesBodyContent()
    }

    @Composable
    fun content() {
        BaggageIssuesBody()
    }
}
