// Stand-in for the data-capture SDK's FrameSource: what delivers frames to a context.
package com.belritra.datacapture.core.source

interface FrameSource {
    val currentState: FrameSourceState

    fun switchToDesiredState(state: FrameSourceState)
}
