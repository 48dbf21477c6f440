/*
 * Converts line styles both ways between the native enum and the public enum, mapping LIGHT to
 * LIGHT and BOLD to BOLD.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinderLineStyle

/**
 * This `when` covers every case and has no `else`, so adding a native constant stops compilation
 * until a branch is added here.
 */
internal fun NativeRectangularViewfinderLineStyle.toRectangularViewfinderLineStyle(): RectangularViewfinderLineStyle {
    return when (this) {
        NativeRectangularViewfinderLineStyle.LIGHT -> RectangularViewfinderLineStyle.LIGHT
        NativeRectangularViewfinderLineStyle.BOLD -> RectangularViewfinderLineStyle.BOLD
    }
}

/**
 * Mirrors the function above, and the same rule holds: a new public constant needs its own branch.
 */
internal fun RectangularViewfinderLineStyle.toNativeRectangularViewfinderLineStyle(): NativeRectangularViewfinderLineStyle {
    return when (this) {
        RectangularViewfinderLineStyle.LIGHT -> NativeRectangularViewfinderLineStyle.LIGHT
        RectangularViewfinderLineStyle.BOLD -> NativeRectangularViewfinderLineStyle.BOLD
    }
}
