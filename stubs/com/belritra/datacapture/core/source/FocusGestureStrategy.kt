// Stand-in for the data-capture SDK's FocusGestureStrategy of a camera.
package com.belritra.datacapture.core.source

enum class FocusGestureStrategy {
    MANUAL_UNTIL_CAPTURE,
}
