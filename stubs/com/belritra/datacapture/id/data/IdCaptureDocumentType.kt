// Stand-in for the data-capture SDK's IdCaptureDocumentType: the general kind of a captured document.
package com.belritra.datacapture.id.data

enum class IdCaptureDocumentType {
    DRIVER_LICENSE,
    HEALTH_INSURANCE_CARD,
    ID_CARD,
    PASSPORT,
    REGION_SPECIFIC,
    RESIDENCE_PERMIT,
    VISA_ICAO,
}
