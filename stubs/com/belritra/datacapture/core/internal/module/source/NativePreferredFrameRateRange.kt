// Stand-in for the data-capture SDK's native preferred camera frame-rate ranges.
package com.belritra.datacapture.core.internal.module.source

enum class NativePreferredFrameRateRange {
    HIGHEST_WIDEST,
}
