// Stand-in for the data-capture SDK's native viewfinder types: the styles and the viewfinder
// handles the engine draws.
package com.belritra.datacapture.core.internal.sdk.ui.viewfinder

enum class NativeRectangularViewfinderStyle {
    SQUARE,
    ROUNDED,
}

enum class NativeRectangularViewfinderLineStyle {
    LIGHT,
    BOLD,
}

class NativeViewfinder(val owner: Any)

class NativeTargetAimerViewfinder private constructor() {
    private val viewfinder = NativeViewfinder(this)

    fun asViewfinder(): NativeViewfinder = viewfinder

    companion object {
        @JvmStatic
        fun create(): NativeTargetAimerViewfinder = NativeTargetAimerViewfinder()
    }
}
