package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.agent.compose.userinteraction.handler.TouchUserInteractionHandler

object UserInteractionsApi {
    /**
     * This object is a singleton, so every call below goes through this one handler.
     */
    private val handler: TouchUserInteractionHandler = TouchUserInteractionHandler()

    @JvmStatic
    /**
     * Starts tracking the UI hierarchy represented by this root `LayoutInfo`.
     */
    fun startTracking(layoutInfo: LayoutInfo) {
        handler.addLayout(layoutInfo)
    }

    @JvmStatic
    /**
     * Stops tracking the UI hierarchy represented by this root `LayoutInfo`.
     */
    fun stopTracking(layoutInfo: LayoutInfo) {
        handler.removeLayout(layoutInfo)
    }

    @JvmStatic
    /**
     * Reports a sequence of touched elements.
     *
     * @param layoutInfo Root layout information
     * @param interactive Flag which says if reported elements are triggering interactions
     * @param sequentialPathList collection of paths, each item together with all of its nested `Composable` parents
     */
    fun reportSequence(layoutInfo: LayoutInfo, interactive: Boolean, sequentialPathList: List<List<String>>) {
        // The list is forwarded as is; each inner list is one path with its parents.
        handler.reportTouch(layoutInfo, interactive, sequentialPathList)
    }
}
