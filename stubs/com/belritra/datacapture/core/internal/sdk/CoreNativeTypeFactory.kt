// Stand-in for the data-capture SDK's converters between native values and public types.
package com.belritra.datacapture.core.internal.sdk

import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.style.Brush

object CoreNativeTypeFactory {
    @JvmStatic
    fun toBrush(source: NativeBrush): Brush = Brush(source.fillColor, source.strokeColor, source.strokeWidth)

    @JvmStatic
    fun toNativeBrush(source: Brush): NativeBrush =
        NativeBrush(source.fillColor, source.strokeColor, source.strokeWidth)
}
