// Stand-in for the data-capture SDK's MeasureUnit: pixels, device-independent pixels, or a
// fraction of a reference length.
package com.belritra.datacapture.core.common.geometry

enum class MeasureUnit {
    PIXEL,
    DIP,
    FRACTION,
}
