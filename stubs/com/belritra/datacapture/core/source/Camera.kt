// Stand-in for the data-capture SDK's Camera. A camera is a device this build has none of: the
// stand-in keeps its settings and the state it was asked for, and delivers no frames; switched on,
// it starts the context it is the frame source of.
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.capture.DataCaptureContext

class Camera private constructor(val settings: CameraSettings) : FrameSource {
    override var currentState: FrameSourceState = FrameSourceState.OFF
        private set

    /** The context this camera is the frame source of. */
    internal var context: DataCaptureContext? = null

    override fun switchToDesiredState(state: FrameSourceState) {
        currentState = state
        if (state == FrameSourceState.ON) context?.onFramesStarted()
    }

    companion object {
        @JvmStatic
        fun getDefaultCamera(settings: CameraSettings): Camera? = Camera(settings)
    }
}
