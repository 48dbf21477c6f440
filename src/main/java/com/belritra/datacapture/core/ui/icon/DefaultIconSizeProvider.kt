/*
 * Supplies the default icon size as a function with no arguments, converting a fixed 24 dp to
 * pixels on each call.
 */
package com.belritra.datacapture.core.ui.icon

import com.belritra.datacapture.core.internal.sdk.utils.dpToPx

internal object DefaultIconSizeProvider : () -> Int {

    override fun invoke(): Int {
        return DEFAULT_ICON_SIZE_DP.dpToPx()
    }

    private const val DEFAULT_ICON_SIZE_DP = 24
}
