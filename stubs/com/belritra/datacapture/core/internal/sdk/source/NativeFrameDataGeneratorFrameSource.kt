// Stand-in for the data-capture SDK's native frame source fed with generated frame data; it
// keeps the current and desired state.
package com.belritra.datacapture.core.internal.sdk.source

import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedFuture
import com.belritra.datacapture.core.source.FrameSourceState

class NativeFrameDataGeneratorFrameSource {
    var currentState: FrameSourceState = FrameSourceState.OFF
        private set
    var desiredState: FrameSourceState = FrameSourceState.OFF
        private set

    fun switchToDesiredStateAsyncAndroid(state: FrameSourceState): NativeWrappedFuture {
        desiredState = state
        currentState = state
        return NativeWrappedFuture(true)
    }
}
