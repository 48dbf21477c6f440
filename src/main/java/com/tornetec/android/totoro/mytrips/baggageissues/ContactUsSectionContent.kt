/*
 * Renders ContactUsSection through a single shared instance, giving it a handler that drops every
 * BaggageActionEvent, so this wrapper acts on none of them.
 */
package com.tornetec.android.totoro.mytrips.baggageissues

import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent

import androidx.compose.runtime.Composable

internal class ContactUsSectionContent {
    companion object {
        val instance: ContactUsSectionContent = ContactUsSectionContent()
    }

    private fun ignoreEvent(it: BaggageActionEvent) = Unit

    @Composable
    fun content() {
        ContactUsSection { ignoreEvent(it) }
    }
}
