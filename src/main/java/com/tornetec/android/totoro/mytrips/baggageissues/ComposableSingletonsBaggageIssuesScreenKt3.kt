package com.tornetec.android.totoro.mytrips.baggageissues

import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent

import androidx.compose.runtime.Composable

internal class ComposableSingletonsBaggageIssuesScreenKt3 {
    companion object {
        val instance: ComposableSingletonsBaggageIssuesScreenKt3 = ComposableSingletonsBaggageIssuesScreenKt3()
    }

    /**
     * Discards every BaggageActionEvent, so actions from the damaged item section do nothing.
     */
    private fun ignoreEvent(it: BaggageActionEvent) = Unit

    @Composable
    fun content() {
        DamagedItemSection { ignoreEvent(it) }
    }
}
