/*
 * A public target-aimer viewfinder that keeps its native counterpart inside a
 * TargetAimerViewfinderProxyAdapter. Both constructors lead to a single adapter, and
 * getNativeViewfinder returns the native instance that adapter holds.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeTargetAimerViewfinder
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

/**
 *
 * TargetAimerViewfinder is a `Viewfinder`.
 *
 */
class TargetAimerViewfinder : Viewfinder, TargetAimerViewfinderProxy {
    private val proxyAdapter: TargetAimerViewfinderProxyAdapter

    /**
     * Creates a fresh native viewfinder and passes it to the wrapping constructor below.
     */
    constructor() : this(NativeTargetAimerViewfinder.create())

    constructor(impl: NativeTargetAimerViewfinder) {
        proxyAdapter = TargetAimerViewfinderProxyAdapter(impl)
    }

    @NativeImpl
    internal fun getNativeViewfinder(): NativeTargetAimerViewfinder {
        return proxyAdapter.nativeTargetAimerViewfinder
    }
}
