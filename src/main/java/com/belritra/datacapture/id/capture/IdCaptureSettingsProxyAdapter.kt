/*
 * Holds one native settings object and answers image-type queries by forwarding them to it.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.defaultProxyCache

class IdCaptureSettingsProxyAdapter(
  private val _NativeIdCaptureSettings: NativeIdCaptureSettings,
  private val proxyCache: ProxyCache = defaultProxyCache()
) : IdCaptureSettingsProxy {

  /**
   * Returns the wrapped instance itself, so callers that set values on it change shared state.
   */
  fun getNativeSettings() = _NativeIdCaptureSettings

  fun shouldPassImageTypeToResult(type: IdImageType): Boolean {
    return _NativeIdCaptureSettings.getShouldPassImageTypeToResult(type)
  }
}
