package com.microblink.blinkid.core.result.barcode

/**
 * This class holds all the information that was decoded from the barcode itself.
 *
 * @param stringData
 * The textual data decoded from the barcode.
 *
 * @param rawData
 * raw byte data decoded from barcode
 *
 * @param barcodeType
 * [BarcodeType] of the barcode that was scanned
 *
 * @param uncertain
 * true if the scanning of the barcode was not certain, false otherwise
 */
data class BarcodeData(
    val stringData: String,
    val rawData: ByteArray,
    val barcodeType: BarcodeType,
    val uncertain: Boolean,
) {
    companion object {

        /**
         * Every field is read eagerly through the native getters on handle, so the returned object
         * keeps no reference to handle.
         */
        internal fun fromNative(handle: Long): BarcodeData {
            return BarcodeData(
                stringData = nativeGetStringData(handle),
                rawData = nativeGetRawData(handle),
                barcodeType = BarcodeType.entries[nativeGetBarcodeType(handle)],
                uncertain = nativeIsUncertain(handle),
            )
        }

        private external fun nativeGetStringData(handle: Long): String

        private external fun nativeGetRawData(handle: Long): ByteArray

        private external fun nativeGetBarcodeType(handle: Long): Int

        private external fun nativeIsUncertain(handle: Long): Boolean
    }
}
