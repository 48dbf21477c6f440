package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import com.belritra.datacapture.core.internal.sdk.utils.dpToPx

/**
 * A provider for a dp value in pixels.
 *
 * Returns a dp value of 12.dp.
 */
internal object TwelveDpProvider : () -> Int {
    /**
     * Converted on every call; this object caches nothing.
     */
    override fun invoke(): Int = 12.dpToPx()
}
