package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import com.belritra.datacapture.core.internal.sdk.utils.dpToPx

/**
 * A provider for a dp value in pixels.
 *
 * Returns a dp value of 12.dp.
 */
internal object CardCornerRadiusProvider : () -> Float {
    /**
     * Same 12.dp as TwelveDpProvider, but kept as Float.
     */
    override fun invoke(): Float = 12f.dpToPx()
}
