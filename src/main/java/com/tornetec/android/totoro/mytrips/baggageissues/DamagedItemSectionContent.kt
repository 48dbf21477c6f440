/*
 * Renders DamagedItemSection from a single companion instance; its event callback goes to
 * ignoreEvent, which returns Unit and so discards each BaggageActionEvent it receives.
 */
package com.tornetec.android.totoro.mytrips.baggageissues

import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent

import androidx.compose.runtime.Composable

internal class DamagedItemSectionContent {
    companion object {
        val instance: DamagedItemSectionContent = DamagedItemSectionContent()
    }

    private fun ignoreEvent(it: BaggageActionEvent) = Unit

    @Composable
    fun content() {
        DamagedItemSection { ignoreEvent(it) }
    }
}
