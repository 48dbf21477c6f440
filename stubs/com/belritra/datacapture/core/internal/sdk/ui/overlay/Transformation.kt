// Stand-in for the data-capture SDK's frame-to-view transformation handed to augmenters when
// they place a view; with no camera preview here it is the identity.
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import com.belritra.datacapture.core.common.geometry.Point

class Transformation private constructor() {
    fun apply(point: Point): Point = point

    companion object {
        @JvmStatic
        fun create(): Transformation = Transformation()
    }
}
