package com.microblink.blinkid.core.result

/**
 * After scanning session there is a possibility to analyse the scanning session
 * progress for Blink ID recognition. This enum reports on the side of the document
 * void of additional information such as: face, signature, vehicle restrictions...
 */
enum class ScanningSide {
    /**
     * In scanning session, the first scanned side of the document, MRZ side
     * in passports and ID documents with MRZ, front side in ID documents.
     */
    First,

    /**
     * In scanning session, the second scanned side of the document, back side
     * in ID documents with barcode, back side in ID documents.
     */
    Second,

}
