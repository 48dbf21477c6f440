/*
 * Converts a native processing result, referenced by a Long handle, into a Kotlin snapshot of
 * image analysis and result completeness. fromNative has the native side fill fixed-size IntArrays
 * or return IntArrays of ordinals. It then maps each int to an enum entry by its ordinal, or to a
 * Boolean by comparing it with zero. The document corners are read only when the detection call
 * reports a result; otherwise the status becomes Failed and the quadrilateral is null. The
 * declaration order of each Kotlin enum therefore has to match the numbering the native side
 * writes.
 */
package com.microblink.blinkid.core.session

import com.microblink.blinkid.core.result.DocumentImageColorStatus
import com.microblink.blinkid.core.result.DocumentOrientation
import com.microblink.blinkid.core.result.DocumentRotation
import com.microblink.blinkid.core.result.FieldType
import com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus
import com.microblink.blinkid.core.result.ImageAnalysisLightingStatus
import com.microblink.blinkid.core.result.ImageExtractionType
import com.microblink.blinkid.core.result.InputImageAnalysisResult
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.ResultCompleteness
import com.microblink.blinkid.core.result.ScanningSide
import com.microblink.blinkid.core.result.ScanningStatus
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.core.geometry.Point
import com.microblink.core.geometry.Quadrilateral
import com.microblink.core.session.DetectionStatus

/**
 * Holds the two views built from one native result; as a data class, its equality and hashCode are
 * derived from both properties.
 */
data class BlinkIdProcessResult(
    val inputImageAnalysisResult: InputImageAnalysisResult,
    val resultCompleteness: ResultCompleteness,
) {
    companion object {

        /**
         * Reads every value from the native result behind processResult and builds all the Kotlin
         * objects in one pass; being internal, it is callable only from this module.
         */
        internal fun fromNative(processResult: Long): BlinkIdProcessResult {
            // Layout: detection status followed by the x/y pairs of the four document corners
            val documentDetectionResult = IntArray(9)
            // The returned flag decides both the status and whether the corner slots are read;
            // when it is false, the array contents are ignored entirely.
            val hasDocumentDetectionResult = nativeGetDocumentDetectionResult(
                processResult = processResult, results = documentDetectionResult
            )
            val documentDetectionStatus = (if (hasDocumentDetectionResult) {
                // Maps the status ordinal to an entry; a value outside DetectionStatus.entries
                // throws IndexOutOfBoundsException rather than falling back to Failed.
                DetectionStatus.entries[documentDetectionResult[0]]
            } else {
                DetectionStatus.Failed
            })
            // Fourteen slots are read by position: index 0 is the processing status, 1 is the
            // scanning side, and 2 to 13 feed the remaining enum arguments in constructor order.
            val inputImageAnalysisResultEnums = IntArray(14)
            nativeGetInputImageAnalysisResultEnums(
                processResult = processResult, results = inputImageAnalysisResultEnums
            )
            // Seven slots: index 0 is the scanning status ordinal and 1 to 6 are flags where any
            // nonzero value means true, so [1, 0, 2, ...] gives ScanningStatus.entries[1], false,
            // true.
            val resultCompletenessEnums = IntArray(7)
            nativeGetResultCompleteness(
                processResult = processResult, results = resultCompletenessEnums
            )
            // Arguments to InputImageAnalysisResult and ResultCompleteness are positional, so
            // their order here must match those constructors; swapping two arguments of the same
            // enum type would still compile but read the wrong slot.
            return BlinkIdProcessResult(
                inputImageAnalysisResult = InputImageAnalysisResult(
                    ProcessingStatus.entries[inputImageAnalysisResultEnums[0]],
                    fieldTypesFromIntArray(
                        nativeGetMissingMandatoryFields(processResult)
                    ),
                    fieldTypesFromIntArray(nativeGetExtractedFields(processResult)),
                    fieldTypesFromIntArray(
                        nativeGetInvalidCharacterFields(processResult)
                    ),
                    fieldTypesFromIntArray(nativeGetExtraPresentFields(processResult)),
                    imageExtractionTypesFromIntArray(
                        nativeGetImageExtractionFailures(processResult)
                    ),
                    ScanningSide.entries[inputImageAnalysisResultEnums[1]],
                    documentDetectionStatus,
                    if (hasDocumentDetectionResult) {
                        // Corner pairs are stored upper-left, upper-right, lower-left,
                        // lower-right, so lower-left sits before lower-right, at indices 5 and 6.
                        Quadrilateral(
                            upperLeft = Point(
                                x = documentDetectionResult[1], y = documentDetectionResult[2]
                            ),
                            upperRight = Point(
                                x = documentDetectionResult[3], y = documentDetectionResult[4]
                            ),
                            lowerLeft = Point(
                                x = documentDetectionResult[5], y = documentDetectionResult[6]
                            ),
                            lowerRight = Point(
                                x = documentDetectionResult[7], y = documentDetectionResult[8]
                            ),
                        )
                    } else {
                        // No corners are exposed when detection gave no result, even though the
                        // array was allocated and filled.
                        null
                    },
                    DocumentClassInfo.Companion.create(
                        nativeGetDocumentClassInfoPointer(
                            processResult = processResult
                        )
                    ),
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[2]],
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[3]],
                    DocumentImageColorStatus.entries[inputImageAnalysisResultEnums[4]],
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[5]],
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[6]],
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[7]],
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[8]],
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[9]],
                    ImageAnalysisLightingStatus.entries[inputImageAnalysisResultEnums[10]],
                    ImageAnalysisDetectionStatus.entries[inputImageAnalysisResultEnums[11]],
                    DocumentOrientation.entries[inputImageAnalysisResultEnums[12]],
                    DocumentRotation.entries[inputImageAnalysisResultEnums[13]],
                ),
                resultCompleteness = ResultCompleteness(
                    ScanningStatus.entries[resultCompletenessEnums[0]],
                    resultCompletenessEnums[1] != 0,
                    resultCompletenessEnums[2] != 0,
                    resultCompletenessEnums[3] != 0,
                    resultCompletenessEnums[4] != 0,
                    resultCompletenessEnums[5] != 0,
                    resultCompletenessEnums[6] != 0,
                )
            )
        }

        /**
         * Maps each ordinal to its FieldType in input order, keeping duplicates; an empty array
         * yields an empty array, and [2, 0] yields entry 2 then entry 0.
         */
        private fun fieldTypesFromIntArray(list: IntArray): Array<FieldType> {
            return list.map { fieldIndex ->
                FieldType.entries[fieldIndex]
            }.toTypedArray()
        }

        /**
         * Uses the same ordinal mapping as fieldTypesFromIntArray, but over ImageExtractionType
         * entries.
         */
        private fun imageExtractionTypesFromIntArray(list: IntArray): Array<ImageExtractionType> {
            return list.map { extractionTypeIndex ->
                ImageExtractionType.entries[extractionTypeIndex]
            }.toTypedArray()
        }

        /**
         * Implemented natively; returns a handle that fromNative forwards to DocumentClassInfo
         * creation.
         */
        private external fun nativeGetDocumentClassInfoPointer(
            processResult: Long,
        ): Long

        /**
         * This getter and the three after it each return an IntArray of FieldType ordinals, which
         * fromNative converts with fieldTypesFromIntArray.
         */
        private external fun nativeGetMissingMandatoryFields(
            processResult: Long,
        ): IntArray

        private external fun nativeGetExtractedFields(
            processResult: Long,
        ): IntArray

        private external fun nativeGetInvalidCharacterFields(
            processResult: Long,
        ): IntArray

        private external fun nativeGetExtraPresentFields(
            processResult: Long,
        ): IntArray

        private external fun nativeGetImageExtractionFailures(
            processResult: Long,
        ): IntArray

        /**
         * Writes into the caller's 14-slot array instead of returning one; there is no status to
         * check, so the slots are always read.
         */
        private external fun nativeGetInputImageAnalysisResultEnums(
            processResult: Long,
            results: IntArray,
        )

        private external fun nativeGetResultCompleteness(
            processResult: Long,
            results: IntArray,
        )

        /**
         * Fills the 9-slot array and returns whether a detection result exists; fromNative reads
         * the slots only when this is true.
         */
        private external fun nativeGetDocumentDetectionResult(
            processResult: Long,
            results: IntArray,
        ): Boolean
    }
}
