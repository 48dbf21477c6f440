package com.microblink.blinkid.core.result.barcode

/**
 * This describes a single element on a barcode.
 *(@see [BarcodeElements]).
 *
 * @param key
 * a key of the element, corresponding to one wide set of data features naming on the barcode
 * @param value
 * a value of the element, corresponding to the currently decoded element encoded on the barcode
 */
data class BarcodeElement(
    val key: BarcodeElementKey,
    val value: String,
)
