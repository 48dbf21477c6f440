// Stand-in for the data-capture SDK's guard that keeps one OCR back-end active per process: the
// last one registered.
package com.belritra.datacapture.core.internal.sdk

object OcrBackendGuard {
    @Volatile
    var backend: OcrBackend? = null
        private set

    @JvmStatic
    fun register(backend: OcrBackend) {
        this.backend = backend
    }
}
