package com.microblink.blinkid.core.result.barcode

/**
 * Describes different types of barcodes
 */
enum class BarcodeType {
    /**
     * Order is significant: BarcodeData.fromNative indexes entries by the native integer, with
     * None at 0.
     */
    None,
    QRCode,
    DataMatrix,
    UPCE,
    UPCA,
    EAN8,
    EAN13,
    Code128,
    Code39,
    ITF,
    Aztec,
    PDF417,
}
