/*
 * Listener that receives the code read from a scanned document.
 */
package com.garneren.mobile.android.checkin_ui.interfaces

interface DocumentScannerCallbacks {
    fun onDocumentScanned(code: String)
}
