package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import com.belritra.datacapture.core.internal.sdk.utils.dpToPx

/**
 * A provider for a dp value in pixels.
 *
 * Returns a dp value of 2.dp.
 */
internal object TwoDpProvider : () -> Float {
    /**
     * Returns Float, so no conversion to whole Int pixels happens here.
     */
    override fun invoke(): Float = 2f.dpToPx()
}
