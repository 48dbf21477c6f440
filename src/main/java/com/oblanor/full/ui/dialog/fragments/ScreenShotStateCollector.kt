/*
 * Relays each screenshot component state to the fragment; collectLatest cancels an unfinished
 * handler call when a newer state arrives.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.screenshot.ScreenShotComponent
import kotlinx.coroutines.flow.collectLatest

internal class ScreenShotStateCollector(
    private val component: ScreenShotComponent,
    private val owner: MainFormDialogFragment
) {
    /**
     * Suspends for as long as the state flow keeps emitting, so it should run in its own
     * coroutine.
     */
    suspend fun collect() {
        component.state.collectLatest {
            owner.collectScreenShotViewStatesPetitions(it)
        }
    }
}
