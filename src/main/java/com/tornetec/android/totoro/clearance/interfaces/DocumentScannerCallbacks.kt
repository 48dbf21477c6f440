package com.tornetec.android.totoro.clearance.interfaces

/**
 * Interface used as callback once a document is scanned
 */
fun interface DocumentScannerCallbacks {

    /**
     * Receives the scanned document string
     */
    fun onDocumentScanned(scannedDocument: String)
}
