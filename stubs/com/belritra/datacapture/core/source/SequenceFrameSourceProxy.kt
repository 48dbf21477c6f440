// Stand-in for the data-capture SDK's proxy-tooling interface of a sequence frame source.
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.internal.module.source.NativeFrameSource
import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedFuture

interface SequenceFrameSourceProxy {
    val frameSource: NativeFrameSource
    val currentState: FrameSourceState
    val desiredState: FrameSourceState

    fun switchToDesiredStateAsync(desiredState: FrameSourceState): NativeWrappedFuture
}
