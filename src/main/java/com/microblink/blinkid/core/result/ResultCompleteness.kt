package com.microblink.blinkid.core.result

/**
 * If a successful scan has occurred [BlinkIdResult] contains information about the completeness of the result.
 * The information in completeness of the result can be used to make a decision  weather to rescan the document or accept the result as valid.
 */
class ResultCompleteness(
    private val scanningStatus: ScanningStatus,
    private val vizExtracted: Boolean,
    private val mrzExtracted: Boolean,
    private val barcodeExtracted: Boolean,
    private val documentImageExtracted: Boolean,
    private val faceImageExtracted: Boolean,
    private val signatureImageExtracted: Boolean,
) {
    /**
     * @return true if the MRZ info is extracted on the scanned documents.
     */
    fun isMrzExtracted(): Boolean = mrzExtracted

    /**
     * @return one of the [ScanningStatus] values describing why scanning has stopped.
     */
    fun getScanningStatus(): ScanningStatus {
        return scanningStatus
    }

    /**
     * Compares all seven constructor fields, including the ones with no getter, so instances that
     * differ only in a hidden flag are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultCompleteness) return false

        if (scanningStatus != other.scanningStatus) return false
        if (vizExtracted != other.vizExtracted) return false
        if (mrzExtracted != other.mrzExtracted) return false
        if (barcodeExtracted != other.barcodeExtracted) return false
        if (documentImageExtracted != other.documentImageExtracted) return false
        if (faceImageExtracted != other.faceImageExtracted) return false
        if (signatureImageExtracted != other.signatureImageExtracted) return false

        return true
    }

    /**
     * Uses the same seven fields as equals so equal instances hash alike; adding a field means
     * updating equals, hashCode and toString together.
     */
    override fun hashCode(): Int {
        var result = scanningStatus.hashCode()
        result = 31 * result + vizExtracted.hashCode()
        result = 31 * result + mrzExtracted.hashCode()
        result = 31 * result + barcodeExtracted.hashCode()
        result = 31 * result + documentImageExtracted.hashCode()
        result = 31 * result + faceImageExtracted.hashCode()
        result = 31 * result + signatureImageExtracted.hashCode()
        return result
    }

    /**
     * Lists every field, including those with no public getter.
     */
    override fun toString(): String {
        return "ResultCompleteness(" +
                "scanningStatus=$scanningStatus, " +
                "vizExtracted=$vizExtracted, " +
                "mrzExtracted=$mrzExtracted, " +
                "barcodeExtracted=$barcodeExtracted, " +
                "documentImageExtracted=$documentImageExtracted, " +
                "faceImageExtracted=$faceImageExtracted, " +
                "signatureImageExtracted=$signatureImageExtracted" +
                ")"
    }
}
