package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import com.belritra.datacapture.core.internal.sdk.utils.dpToPx

/**
 * A provider for a dp value in pixels.
 *
 * Returns a dp value of 12.dp.
 */
internal object CardElevationProvider : () -> Float {
    /**
     * Same 12.dp as the corner radius, but the two are set separately.
     */
    override fun invoke(): Float = 12f.dpToPx()
}
