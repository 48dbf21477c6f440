/*
 * Marker interface that ties the ID capture overlay's proxy adapter to the DataCaptureOverlay
 * contract.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter
interface IdCaptureOverlayProxy : DataCaptureOverlay
