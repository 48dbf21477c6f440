package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import com.belritra.datacapture.core.internal.sdk.utils.dpToPx

/**
 * A provider for a dp value in pixels.
 *
 * Returns a dp value of 8.dp.
 */
internal object EightDpProvider : () -> Int {
    /**
     * Converted on every call; this object caches nothing.
     */
    override fun invoke(): Int = 8.dpToPx()
}
