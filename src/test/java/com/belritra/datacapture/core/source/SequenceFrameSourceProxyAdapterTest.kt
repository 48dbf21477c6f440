/*
 * Checks that asking the adapter for ON updates both its desired state and its current state right
 * after the call. The frame data generator serves both as the native frame source's backing and as
 * the adapter's second argument.
 */
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.internal.module.source.NativeFrameSource
import com.belritra.datacapture.core.internal.sdk.source.NativeFrameDataGeneratorFrameSource
import org.junit.Assert.assertEquals
import org.junit.Test

class SequenceFrameSourceProxyAdapterTest {

    @Test
    fun switchingStateGoesThroughTheFrameDataGenerator() {
        val generator = NativeFrameDataGeneratorFrameSource()
        val adapter = SequenceFrameSourceProxyAdapter(NativeFrameSource(generator), generator)

        adapter.switchToDesiredStateAsync(FrameSourceState.ON)

        assertEquals(FrameSourceState.ON, adapter.desiredState)
        assertEquals(FrameSourceState.ON, adapter.currentState)
    }
}
