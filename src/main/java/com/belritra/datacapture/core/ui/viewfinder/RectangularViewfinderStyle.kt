/*
 * Converts viewfinder styles both ways between the native enum and the public enum, mapping SQUARE
 * to SQUARE and ROUNDED to ROUNDED.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinderStyle

/**
 * This `when` covers every case and has no `else`, so a new native constant fails compilation
 * until it is mapped.
 */
internal fun NativeRectangularViewfinderStyle.toRectangularViewfinderStyle(): RectangularViewfinderStyle {
    return when (this) {
        NativeRectangularViewfinderStyle.SQUARE -> RectangularViewfinderStyle.SQUARE
        NativeRectangularViewfinderStyle.ROUNDED -> RectangularViewfinderStyle.ROUNDED
    }
}

/**
 * The reverse mapping keeps the same rule for new public constants.
 */
internal fun RectangularViewfinderStyle.toNativeRectangularViewfinderStyle(): NativeRectangularViewfinderStyle {
    return when (this) {
        RectangularViewfinderStyle.SQUARE -> NativeRectangularViewfinderStyle.SQUARE
        RectangularViewfinderStyle.ROUNDED -> NativeRectangularViewfinderStyle.ROUNDED
    }
}
