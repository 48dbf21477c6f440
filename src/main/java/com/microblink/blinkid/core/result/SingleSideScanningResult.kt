/*
 * Turns a native scanning result for one document side into a Kotlin object with eight optional
 * parts: VIZ, MRZ and barcode results, the full and barcode input images, and cropped document,
 * face and signature images. The companion's fromNative asks the native side for a handle to each
 * part. A zero handle means the part is absent and leaves the field null; a nonzero handle is
 * passed to that part's loader. equals, hashCode and toString cover all eight fields, private ones
 * included.
 */
package com.microblink.blinkid.core.result

import com.microblink.blinkid.core.result.barcode.BarcodeResult
import com.microblink.blinkid.core.result.image.CroppedImageResult
import com.microblink.blinkid.core.result.image.DetailedCroppedImageResult
import com.microblink.blinkid.core.result.image.InputImageResult
import com.microblink.blinkid.core.result.mrz.MrzResult
import com.microblink.blinkid.core.result.viz.VizResult

/**
 * Result of scanning a single side of a document.
 */
public class SingleSideScanningResult(
    /**
     * Result of VIZ scanning.
     */
    public val vizResult: VizResult?,

    /**
     * Result of MRZ scanning.
     */
    private val mrzResult: MrzResult?,

    /**
     * Result of barcode scanning.
     */
    private val barcodeResult: BarcodeResult?,

    /**
     * Full document input image.
     */
    private val inputImage: InputImageResult?,

    /**
     * Barcode input image.
     */
    private val barcodeInputImage: InputImageResult?,

    /**
     * Cropped document image.
     */
    public val documentImage: CroppedImageResult?,

    /**
     * Cropped face image.
     */
    public val faceImage: DetailedCroppedImageResult?,

    /**
     * Cropped signature image.
     */
    private val signatureImage: DetailedCroppedImageResult?
) {

    /**
     * Two results are equal only when every part matches, including the private ones, so results
     * that differ only in, say, the signature image are unequal. Kotlin's == on nullable
     * properties treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is SingleSideScanningResult) return false

        return vizResult == other.vizResult
                && mrzResult == other.mrzResult
                && barcodeResult == other.barcodeResult
                && inputImage == other.inputImage
                && barcodeInputImage == other.barcodeInputImage
                && documentImage == other.documentImage
                && faceImage == other.faceImage
                && signatureImage == other.signatureImage
    }

    /**
     * Combines the same eight fields as equals, in constructor order, so equal results always hash
     * alike; a null field adds 0. For example, if only vizResult is non-null with hash h, the
     * result is h times 31 to the seventh power, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = vizResult?.hashCode() ?: 0

        result = 31 * result + (mrzResult?.hashCode() ?: 0)
        result = 31 * result + (barcodeResult?.hashCode() ?: 0)
        result = 31 * result + (inputImage?.hashCode() ?: 0)
        result = 31 * result + (barcodeInputImage?.hashCode() ?: 0)
        result = 31 * result + (documentImage?.hashCode() ?: 0)
        result = 31 * result + (faceImage?.hashCode() ?: 0)
        result = 31 * result + (signatureImage?.hashCode() ?: 0)

        return result
    }

    /**
     * Prints the private parts too, under the short labels viz, mrz and barcode.
     */
    override fun toString(): String {
        return "SingleSideScanningResult(viz=$vizResult, mrz=$mrzResult, barcode=$barcodeResult, inputImage=$inputImage, barcodeInputImage=$barcodeInputImage, documentImage=$documentImage, faceImage=$faceImage, signatureImage=$signatureImage)"
    }

    public companion object {

        /**
         * Each native getter is called once with the same nativePtr and returns a handle to one
         * sub-result.
         */
        internal fun fromNative(nativePtr: Long): SingleSideScanningResult {
            val vizResult =
                nativeGetVizResult(nativePtr).takeIf { it != 0L }?.let {
                    VizResult.fromNative(it)
                }
            val mrzResult =
                nativeGetMrzResult(nativePtr).takeIf { it != 0L }?.let {
                    MrzResult.load(it)
                }
            val barcodeResult =
                nativeGetBarcodeResult(nativePtr).takeIf { it != 0L }?.let {
                    BarcodeResult.fromNative(it)
                }
            val inputImage =
                nativeGetInputImage(nativePtr).takeIf { it != 0L }?.let {
                    InputImageResult.load(it)
                }
            // Uses the same loader as the full input image; only the native getter differs.
            val barcodeInputImage =
                nativeGetBarcodeInputImage(nativePtr).takeIf { it != 0L }?.let {
                    InputImageResult.load(it)
                }
            val documentImage =
                nativeGetDocumentImage(nativePtr).takeIf { it != 0L }?.let {
                    CroppedImageResult.load(it)
                }
            // Face and signature images load as DetailedCroppedImageResult, while the document
            // image uses CroppedImageResult.
            val faceImage =
                nativeGetFaceImage(nativePtr).takeIf { it != 0L }?.let {
                    DetailedCroppedImageResult.load(it)
                }
            val signatureImage =
                nativeGetSignatureImage(nativePtr).takeIf { it != 0L }?.let {
                    DetailedCroppedImageResult.load(it)
                }

            // Arguments are passed by position and must follow constructor order. Swapping
            // same-typed pairs, such as inputImage and barcodeInputImage or faceImage and
            // signatureImage, would still compile but would mislabel the images.
            return SingleSideScanningResult(
                vizResult,
                mrzResult,
                barcodeResult,
                inputImage,
                barcodeInputImage,
                documentImage,
                faceImage,
                signatureImage
            )
        }

        /**
         * These external functions are bound through JNI when first called, so the native library
         * must already be loaded or the call throws UnsatisfiedLinkError.
         */
        private external fun nativeGetVizResult(nativePtr: Long): Long

        private external fun nativeGetMrzResult(nativePtr: Long): Long

        private external fun nativeGetBarcodeResult(nativePtr: Long): Long

        private external fun nativeGetInputImage(nativePtr: Long): Long

        private external fun nativeGetBarcodeInputImage(nativePtr: Long): Long

        private external fun nativeGetDocumentImage(nativePtr: Long): Long

        private external fun nativeGetFaceImage(nativePtr: Long): Long

        private external fun nativeGetSignatureImage(nativePtr: Long): Long
    }
}
