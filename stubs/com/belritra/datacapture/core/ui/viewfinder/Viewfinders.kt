// Stand-in for the data-capture SDK's public viewfinder types.
package com.belritra.datacapture.core.ui.viewfinder

enum class RectangularViewfinderStyle {
    SQUARE,
    ROUNDED,
}

enum class RectangularViewfinderLineStyle {
    LIGHT,
    BOLD,
}

interface Viewfinder

interface TargetAimerViewfinderProxy
