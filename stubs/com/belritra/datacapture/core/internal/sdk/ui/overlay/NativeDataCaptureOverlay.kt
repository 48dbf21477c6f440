// Stand-in for the data-capture SDK's native overlay handle.
package com.belritra.datacapture.core.internal.sdk.ui.overlay

class NativeDataCaptureOverlay(val owner: Any)
