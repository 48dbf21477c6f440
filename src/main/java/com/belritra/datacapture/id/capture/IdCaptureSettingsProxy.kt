/*
 * Marker interface with no members, annotated as a proxy adapter.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter
interface IdCaptureSettingsProxy
