package com.oblanor.core.presentation.ui.viewcomponents.screenshot

/**
 * What the screenshot question asks of its dialog: it is loading or ready, the photo picker is to
 * be opened, or the chosen photo is to be dropped.
 */
data class ScreenShotViewState(
    val loading: Boolean = false,
    val ready: Boolean = false,
    val launchStorage: Boolean = false,
    val undoSelectedPhoto: Boolean = false,
)
