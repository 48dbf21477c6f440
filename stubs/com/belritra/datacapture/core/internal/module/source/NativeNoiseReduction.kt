// Stand-in for the data-capture SDK's native camera noise-reduction modes.
package com.belritra.datacapture.core.internal.module.source

enum class NativeNoiseReduction {
    FAST,
}
