/*
 * Declares an empty interface that carries only the ProxyAdapter annotation.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter
interface IdCaptureDeserializerProxy
