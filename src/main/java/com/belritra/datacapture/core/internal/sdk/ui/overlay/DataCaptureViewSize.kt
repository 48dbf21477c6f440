package com.belritra.datacapture.core.internal.sdk.ui.overlay

import com.belritra.datacapture.core.common.geometry.Size2

/**
 * Stores the size of a view.
 *
 * @param size the size of the view
 * @param orientation the orientation of the view
 */
internal class DataCaptureViewSize (
    private val size: Size2,
    private val orientation: Int
)
