// Stand-in for the data-capture SDK's native handle of a DataCaptureView.
package com.belritra.datacapture.core.internal.module.ui

class NativeDataCaptureView(val owner: Any)
