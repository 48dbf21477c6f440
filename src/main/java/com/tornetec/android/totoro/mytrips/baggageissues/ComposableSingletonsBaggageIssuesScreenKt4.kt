package com.tornetec.android.totoro.mytrips.baggageissues

import androidx.compose.runtime.Composable

internal class ComposableSingletonsBaggageIssuesScreenKt4 {
    companion object {
        val instance: ComposableSingletonsBaggageIssuesScreenKt4 = ComposableSingletonsBaggageIssuesScreenKt4()
    }

    /**
     * Discards every BaggageActionEvent, so actions from the contact us section do nothing.
     */
    private fun ignoreEvent(it: BaggageActionEvent) = Unit

    @Composable
    fun content() {
        showContactUsSection { ignoreEvent(it) }
    }
}
