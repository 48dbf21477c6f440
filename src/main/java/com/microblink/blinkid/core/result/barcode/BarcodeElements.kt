package com.microblink.blinkid.core.result.barcode

/**
 * This is a collection of all elements that were contained on a barcode.
 *
 * @param barcodeElements
 * Raw array of barcode elements key-value pairs
 */
data class BarcodeElements(
    val barcodeElements: Array<BarcodeElement>,
) {
    companion object {
        internal fun fromNative(handle: Long): BarcodeElements {
            // A size of zero yields an empty array. A negative size makes the Array constructor
            // throw.
            val size = nativeGetBarcodeElementSize(handle)
            val elements = Array(size) { index ->
                // The native call writes the key's ordinal into keyIndex[0] and returns the value
                val keyIndex = IntArray(1)
                // A fresh one-slot out-parameter is allocated per element, so no key index carries
                // over from the previous element.
                val value = nativeGetBarcodeElement(handle, index, keyIndex)

                BarcodeElement(
                    key = BarcodeElementKey.entries[keyIndex[0]],
                    value = value,
                )
            }

            return BarcodeElements(
                barcodeElements = elements,
            )
        }

        private external fun nativeGetBarcodeElementSize(handle: Long): Int

        private external fun nativeGetBarcodeElement(
            handle: Long,
            index: Int,
            keyIndex: IntArray,
        ): String
    }
}
