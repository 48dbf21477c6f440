package com.tornetec.android.totoro.mytrips.baggageissues

import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent

import androidx.compose.runtime.Composable

internal class ComposableSingletonsBaggageIssuesScreenKt2 {
    companion object {
        val instance: ComposableSingletonsBaggageIssuesScreenKt2 = ComposableSingletonsBaggageIssuesScreenKt2()
    }

    /**
     * Discards every BaggageActionEvent, so actions from this missing baggage section do nothing.
     */
    private fun ignoreEvent(it: BaggageActionEvent) = Unit

    @Composable
    fun content() {
        MissingBaggageSection { ignoreEvent(it) }
    }
}
