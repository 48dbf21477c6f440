// Stand-in for the data-capture SDK's Camera. A camera is a device this build has none of: the
// stand-in keeps its settings and the state it was asked for, and delivers no frames.
package com.belritra.datacapture.core.source

class Camera private constructor(val settings: CameraSettings) : FrameSource {
    override var currentState: FrameSourceState = FrameSourceState.OFF
        private set

    override fun switchToDesiredState(state: FrameSourceState) {
        currentState = state
    }

    companion object {
        @JvmStatic
        fun getDefaultCamera(settings: CameraSettings): Camera? = Camera(settings)
    }
}
