/*
 * Pairs optional physical and mobile document scanner settings, either of which may be null.
 */
package com.belritra.datacapture.id.capture

data class IdCaptureScanner(
    val physicalDocument: PhysicalDocumentScanner? = null,
    val mobileDocument: MobileDocumentScanner? = null
)
