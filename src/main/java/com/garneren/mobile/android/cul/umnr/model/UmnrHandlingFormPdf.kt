package com.garneren.mobile.android.cul.umnr.model

/**
 * In-memory representation of a UMNR handling form PDF.
 * @property fileName Target filename for sharing.
 * @property bytes PDF content as raw bytes.
 */
data class UmnrHandlingFormPdf(
    val fileName: String,
    val bytes: ByteArray,
) {
    /**
     * A data class compares ByteArray by reference, so equality compares fileName and byte
     * contents instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as UmnrHandlingFormPdf

        if (fileName != other.fileName) return false
        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    /**
     * The hash uses contentHashCode so equal contents give equal hashes, matching equals.
     */
    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + bytes.contentHashCode()
        return result
    }
}
