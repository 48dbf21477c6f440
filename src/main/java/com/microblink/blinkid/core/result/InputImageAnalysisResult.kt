/*
 * Holds the outcome of analysing one input image: a processing status, five arrays of field or
 * image-extraction types, per-aspect detection statuses, and the document's location, class info,
 * orientation and rotation. It is serializable with kotlinx.serialization, and only code in the
 * same module can build it because the constructor is internal. Kotlin arrays compare and hash by
 * identity, so equals, hashCode and toString are written by hand to treat the five array
 * properties by their elements. Any property added to the constructor must also be added to all
 * three methods, or equal objects could hash differently.
 */
package com.microblink.blinkid.core.result

import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.core.geometry.Quadrilateral
import com.microblink.core.session.DetectionStatus
import kotlinx.serialization.Serializable

/**
 * Describes the details of an analysed input image.
 */
@Serializable
public class InputImageAnalysisResult internal constructor(
   public val processingStatus: ProcessingStatus,
   private val missingMandatoryFields: Array<FieldType>,
   private val extractedFields: Array<FieldType>,
   private val invalidCharacterFields: Array<FieldType>,
   private val extraPresentFields: Array<FieldType>,
   private val imageExtractionFailures: Array<ImageExtractionType>,
   private val scanningSide: ScanningSide,
   public val documentDetectionStatus: DetectionStatus,
   public val documentLocation: Quadrilateral?,
   private val documentClassInfo: DocumentClassInfo,
   private val blurDetectionStatus: ImageAnalysisDetectionStatus,
   private val glareDetectionStatus: ImageAnalysisDetectionStatus,
   private val documentColorStatus: DocumentImageColorStatus,
   private val documentMoireStatus: ImageAnalysisDetectionStatus,
   private val faceDetectionStatus: ImageAnalysisDetectionStatus,
   private val mrzDetectionStatus: ImageAnalysisDetectionStatus,
   private val barcodeDetectionStatus: ImageAnalysisDetectionStatus,
   public val realIDDetectionStatus: ImageAnalysisDetectionStatus,
   private val documentLightingStatus: ImageAnalysisLightingStatus,
   private val documentHandOcclusionStatus: ImageAnalysisDetectionStatus,
   private val documentOrientation: DocumentOrientation,
   private val documentRotation: DocumentRotation,
) {

    /**
     * Two results are equal only when all 22 constructor properties match. The checks run in
     * constructor order and return false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        // Same reference is trivially equal, which skips comparing the five arrays.
        if (this === other) {
            return true
        }

        // The is check also rejects null. The class is final, so only another
        // InputImageAnalysisResult can pass.
        if (other !is InputImageAnalysisResult) {
            return false
        }

        // Non-array properties are compared with their own equals.
        if (processingStatus != other.processingStatus) return false
        // Arrays are compared by content
        if (!missingMandatoryFields.contentEquals(other.missingMandatoryFields)) return false
        if (!extractedFields.contentEquals(other.extractedFields)) return false
        if (!invalidCharacterFields.contentEquals(other.invalidCharacterFields)) return false
        if (!extraPresentFields.contentEquals(other.extraPresentFields)) return false
        if (!imageExtractionFailures.contentEquals(other.imageExtractionFailures)) return false
        if (scanningSide != other.scanningSide) return false
        if (documentDetectionStatus != other.documentDetectionStatus) return false
        // documentLocation is nullable. Two null locations count as equal, and null against a
        // quadrilateral does not.
        if (documentLocation != other.documentLocation) return false
        if (documentClassInfo != other.documentClassInfo) return false
        if (blurDetectionStatus != other.blurDetectionStatus) return false
        if (glareDetectionStatus != other.glareDetectionStatus) return false
        if (documentColorStatus != other.documentColorStatus) return false
        if (documentMoireStatus != other.documentMoireStatus) return false
        if (faceDetectionStatus != other.faceDetectionStatus) return false
        if (mrzDetectionStatus != other.mrzDetectionStatus) return false
        if (barcodeDetectionStatus != other.barcodeDetectionStatus) return false
        if (realIDDetectionStatus != other.realIDDetectionStatus) return false
        if (documentLightingStatus != other.documentLightingStatus) return false
        if (documentHandOcclusionStatus != other.documentHandOcclusionStatus) return false
        if (documentOrientation != other.documentOrientation) return false
        if (documentRotation != other.documentRotation) return false

        // Reached only when no property differed.
        return true
    }

    /**
     * Folds each property's hash into the running result with the usual multiply-by-31 step, in
     * the same order and over the same properties as equals. For example, hashes 1 and 2 for the
     * first two properties give 31 * 1 + 2 = 33 before the third is added. Int overflow wraps
     * silently, which hashing tolerates.
     */
    override fun hashCode(): Int {
        var result = processingStatus.hashCode()
        // contentHashCode hashes the array by its elements, so arrays that equals treats as equal
        // produce the same hash.
        result = 31 * result + missingMandatoryFields.contentHashCode()
        result = 31 * result + extractedFields.contentHashCode()
        result = 31 * result + invalidCharacterFields.contentHashCode()
        result = 31 * result + extraPresentFields.contentHashCode()
        result = 31 * result + imageExtractionFailures.contentHashCode()
        result = 31 * result + scanningSide.hashCode()
        result = 31 * result + documentDetectionStatus.hashCode()
        // A null location contributes 0, matching equals treating two nulls as equal.
        result = 31 * result + (documentLocation?.hashCode() ?: 0)
        result = 31 * result + documentClassInfo.hashCode()
        result = 31 * result + blurDetectionStatus.hashCode()
        result = 31 * result + glareDetectionStatus.hashCode()
        result = 31 * result + documentColorStatus.hashCode()
        result = 31 * result + documentMoireStatus.hashCode()
        result = 31 * result + faceDetectionStatus.hashCode()
        result = 31 * result + mrzDetectionStatus.hashCode()
        result = 31 * result + barcodeDetectionStatus.hashCode()
        result = 31 * result + realIDDetectionStatus.hashCode()
        result = 31 * result + documentLightingStatus.hashCode()
        result = 31 * result + documentHandOcclusionStatus.hashCode()
        result = 31 * result + documentOrientation.hashCode()
        result = 31 * result + documentRotation.hashCode()
        return result
    }

    /**
     * Prints every property in constructor order. Arrays go through contentToString, so their
     * elements appear as a bracketed list rather than as an identity string.
     */
    override fun toString(): String {
        return "InputImageAnalysisResult(" +
                "processingStatus=$processingStatus, " +
                "missingMandatoryFields=${missingMandatoryFields.contentToString()}, " +
                "extractedFields=${extractedFields.contentToString()}, " +
                "invalidCharacterFields=${invalidCharacterFields.contentToString()}, " +
                "extraPresentFields=${extraPresentFields.contentToString()}, " +
                "imageExtractionFailures=${imageExtractionFailures.contentToString()}, " +
                "scanningSide=$scanningSide, " +
                "documentDetectionStatus=$documentDetectionStatus, " +
                "documentLocation=$documentLocation, " +
                "documentClassInfo=$documentClassInfo, " +
                "blurDetectionStatus=$blurDetectionStatus, " +
                "glareDetectionStatus=$glareDetectionStatus, " +
                "documentColorStatus=$documentColorStatus, " +
                "documentMoireStatus=$documentMoireStatus, " +
                "faceDetectionStatus=$faceDetectionStatus, " +
                "mrzDetectionStatus=$mrzDetectionStatus, " +
                "barcodeDetectionStatus=$barcodeDetectionStatus, " +
                "realIDDetectionStatus=$realIDDetectionStatus, " +
                "documentLightingStatus=$documentLightingStatus, " +
                "documentHandOcclusionStatus=$documentHandOcclusionStatus, " +
                "documentOrientation=$documentOrientation, " +
                "documentRotation=$documentRotation" +
                ")"
    }
}
