/*
 * Holds a native target-aimer viewfinder and converts it once, at construction, into its general
 * native viewfinder form. The wrapped instance is internal, so TargetAimerViewfinder can return it
 * unchanged.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeTargetAimerViewfinder
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.defaultProxyCache

internal class TargetAimerViewfinderProxyAdapter(
    internal val nativeTargetAimerViewfinder: NativeTargetAimerViewfinder,
    private val proxyCache: ProxyCache = defaultProxyCache()
) : TargetAimerViewfinderProxy {
    private val viewfinder: NativeViewfinder = nativeTargetAimerViewfinder.asViewfinder()
}
