// Stand-in for the data-capture SDK's FrameSourceState.
package com.belritra.datacapture.core.source

enum class FrameSourceState {
    ON,
    OFF,
}
