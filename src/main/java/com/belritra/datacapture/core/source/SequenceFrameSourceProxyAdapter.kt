/*
 * Adapts a native frame source and a frame data generator to the SequenceFrameSourceProxy
 * interface. The frame source is handed back unchanged, while every state query and state switch
 * is forwarded to the generator.
 */
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.internal.module.source.NativeFrameSource
import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedFuture
import com.belritra.datacapture.core.internal.sdk.source.NativeFrameDataGeneratorFrameSource

class SequenceFrameSourceProxyAdapter(
    private val nativeFrameSource: NativeFrameSource,
    private val frameDataGenerator: NativeFrameDataGeneratorFrameSource
) : SequenceFrameSourceProxy {

    override val frameSource: NativeFrameSource
        get() = nativeFrameSource

    override val currentState: FrameSourceState
        get() = frameDataGenerator.currentState

    override val desiredState: FrameSourceState
        get() = frameDataGenerator.desiredState

    /**
     * The adapter keeps no state of its own, so the generator's future is returned directly and
     * desiredState then reads back from the generator.
     */
    override fun switchToDesiredStateAsync(desiredState: FrameSourceState): NativeWrappedFuture =
        frameDataGenerator.switchToDesiredStateAsyncAndroid(desiredState)
}
