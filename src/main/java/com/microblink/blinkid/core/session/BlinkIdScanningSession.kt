/*
 * Runs a native document-scanning session behind a coroutine API and releases it through
 * AutoCloseable. Construction loads the native library, creates a handle, pushes the settings as
 * flat int, boolean and short arrays, and initializes the session. Callers then use process for
 * each image, getResult for the combined result, and restartSession to reset, and each of these
 * hops onto the supplied dispatcher. A nativeHandle of 0 marks the session as closed, and close
 * cancels, then terminates, the native session. Instances come only from the suspending create
 * factory, because the constructor is private.
 */
package com.microblink.blinkid.core.session

import android.util.Log
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.result.FieldType
import com.microblink.blinkid.core.settings.DetailedFieldType
import com.microblink.blinkid.core.settings.DocumentFilter
import com.microblink.blinkid.core.settings.DocumentNumberAnonymizationSettings
import com.microblink.blinkid.core.settings.ScanningSettings
import com.microblink.core.InitErrorBuilder
import com.microblink.core.NativeLibraryLoader
import com.microblink.core.SdkInitializationException
import com.microblink.core.image.InputImage
import com.microblink.core.ping.PingScanType
import com.microblink.core.ping.SignedPayload
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class BlinkIdScanningSession private constructor(
    private val settings: BlinkIdSessionSettings,
    private val dispatcher: ExecutorCoroutineDispatcher,
    resourcesPath: String
) : AutoCloseable {
    /**
     * A random id, created once per session and sent as a string with each signed payload, so that
     * every payload from one session carries the same id.
     */
    private val sessionId = UUID.randomUUID()

    /**
     * Holds 0 whenever no live native session exists: before creation, after a failed initialize,
     * and after close. ensureOpen and close both test this value.
     */
    private var nativeHandle = 0L

    /**
     * The library must load before any external call, and all settings must be applied before
     * nativeSessionInitialize. On a nonzero status the native session is terminated and the handle
     * is zeroed before throwing.
     */
    init {
        NativeLibraryLoader.ensureLoaded()
        nativeHandle = nativeSessionCreate()
        if (nativeHandle == 0L)
            throw IllegalStateException("Failed to create native session")

        nativeSetResourcesPath(nativeHandle, resourcesPath)

        // The contract is positional: the array order and the enum ordinals decide what is sent,
        // so reordering either of them changes the values the native side receives.
        val sessionSettings = intArrayOf(
            // session type
            settings.inputImageSource.ordinal,
            // session mode
            settings.scanningMode.ordinal
        )
        nativeSetSessionSettingsEnums(nativeHandle, sessionSettings)

        applyScanningSettings(settings.scanningSettings)

        val errorStatus = nativeSessionInitialize(nativeHandle)
        if (errorStatus != 0L) {
            nativeSessionTerminate(nativeHandle)
            nativeHandle = 0L
            throw SdkInitializationException(InitErrorBuilder.createError(errorStatus))
        }
    }

    /**
     * An absent setting becomes [-1, -1]. A present one masks each count into 0..255, so a present
     * setting can never send -1. For example, prefix 3 and suffix 4 become [3, 4].
     */
    private fun toAnonymizationBytes(anonymization: DocumentNumberAnonymizationSettings?): ShortArray =
        if (anonymization != null)
            shortArrayOf(
                (anonymization.prefixDigitsVisible.toInt() and 0xFF).toShort(),
                (anonymization.suffixDigitsVisible.toInt() and 0xFF).toShort(),
            )
        else
            shortArrayOf(-1, -1)

    /**
     * Flattens each entry into a (field, alphabet) ordinal pair, so [a, b] becomes [a.field,
     * a.alphabet, b.field, b.alphabet]. The length is always twice the list size, and an empty
     * list gives an empty array.
     */
    private fun encodeDetailedFieldTypes(list: List<DetailedFieldType>): IntArray =
        list.flatMap { listOf(it.fieldType.ordinal, it.alphabetType.ordinal) }
            .toIntArray()

    /**
     * check throws IllegalStateException with this message when the session is closed.
     */
    private fun ensureOpen() {
        check(nativeHandle != 0L) { "Session has already been closed!" }
    }

    /**
     * Called only from init, while the handle is new and not yet initialized. Document rules and
     * anonymization settings are sent with one native call per list entry, in list order.
     */
    private fun applyScanningSettings(scanningSettings: ScanningSettings) {
        val sessionSettings = intArrayOf(
            // anonymization mode
            scanningSettings.anonymizationMode.ordinal
        )
        nativeSetScanningSettingsEnums(nativeHandle, sessionSettings)

        // The position of each flag in this array is its meaning, so the order must stay as it is.
        val booleans = booleanArrayOf(
            scanningSettings.combineResultsFromMultipleInputImages,
            scanningSettings.scanCroppedDocumentImage,
            scanningSettings.scanUnsupportedBack,
            scanningSettings.skipImagesOccludedByHand,
        )
        nativeSetScanningSettingsBooleans(nativeHandle, booleans)

        // recognition mode settings
        scanningSettings.recognitionModeFilter.apply {
            // These six flags are positional, like the other boolean arrays.
            val recognitionModesBooleans = booleanArrayOf(
                enableMrzId,
                enableMrzVisa,
                enableMrzPassport,
                enablePhotoId,
                enableBarcodeId,
                enableFullDocumentRecognition,
            )

            nativeSetScanningSettingsRecognitionModes(nativeHandle, recognitionModesBooleans)
        }

        // cropped image settings
        scanningSettings.croppedImageSettings.apply {
            val croppedImageSettingsBooleans = booleanArrayOf(
                returnFaceImage,
                returnSignatureImage,
                returnDocumentImage
            )
            // After these flags, dotsPerInch is masked to its low 16 bits, so 70000 would be sent
            // as 4464.
            nativeSetCroppedImageSettingsBooleans(nativeHandle, croppedImageSettingsBooleans)
            // uint16
            nativeSetCroppedImageSettingsDotsPerInch(nativeHandle, dotsPerInch.toInt() and 0xFFFF)
            nativeSetCroppedImageSettingsExtensionFactor(nativeHandle, extensionFactor)
        }

        // document rules
        for (rule in scanningSettings.documentRules) {
            // Each rule sends its filter triple and its flattened field pairs together.
            val documentFilter = encodeDocumentFilter(rule.documentFilter)
            val detailed = encodeDetailedFieldTypes(rule.fields)
            nativeAddDocumentRule(nativeHandle, documentFilter, detailed)
        }

        // anonymization settings
        for (anonymizationSetting in scanningSettings.documentAnonymizationSettings) {
            val documentFilter = encodeDocumentFilter(anonymizationSetting.documentFilter)
            val fieldTypes = encodeFieldTypes(anonymizationSetting.fields)
            val anonymization =
                toAnonymizationBytes(anonymizationSetting.documentNumberAnonymizationSettings)
            // The anonymization pair follows the field ordinals, so a missing
            // documentNumberAnonymizationSettings still sends [-1, -1].
            nativeAddDocumentAnonymizationSetting(nativeHandle, documentFilter, fieldTypes, anonymization)
        }
    }

    private fun encodeFieldTypes(fields: List<FieldType>): IntArray =
        fields.map { it.ordinal }.toIntArray()

    /**
     * Sends [country, region, type], with -1 for any null part. For example, a filter with only a
     * country set becomes [countryOrdinal, -1, -1].
     */
    private fun encodeDocumentFilter(filter: DocumentFilter): IntArray =
        intArrayOf(
            ordinalOf(filter.country),
            ordinalOf(filter.region),
            ordinalOf(filter.type),
        )

    /**
     * A second call sees 0 and does nothing. nativeCancel runs on the calling thread, outside the
     * dispatcher. runBlocking then blocks that thread until the dispatcher runs the reset and the
     * termination. The handle is zeroed only after termination.
     */
    override fun close() {
        if (nativeHandle != 0L) {
            nativeCancel(nativeHandle)
            runBlocking(dispatcher) {
                BlinkIdSdk.instance?.pingManager?.reset()
                nativeSessionTerminate(nativeHandle)
                nativeHandle = 0L
            }
        }
    }

    /**
     * Delegates to close, so an unclosed session blocks the finalizing thread on the dispatcher
     * while it terminates.
     */
    fun finalize() {
        close()
    }

    /**
     * The ping is sent only if the license carries the ping right and a ping manager exists. The
     * signed payload combines the fetched ping id with sessionId. A null payload sends nothing,
     * and sending happens on Dispatchers.IO.
     */
    suspend fun getResult(): BlinkIdScanningResult {
        return withContext(dispatcher) {
            ensureOpen()

            val licenseRights = BlinkIdSdk.instance?.licenseToken?.licenseRights
            if (licenseRights != null && licenseRights.hasPingRight()) {
                BlinkIdSdk.instance?.pingManager?.let { pingManager ->

                    val signedPayload = SignedPayload.fromNativeHandle(
                        handle = nativeGetSignedPayload(
                            nativeSessionHandle = nativeHandle,
                            pingIdBase64Encoded = pingManager.fetchPingId()
                        ),
                        sessionId = sessionId.toString()
                    )

                    withContext(Dispatchers.IO) {
                        signedPayload?.let {
                            pingManager.sendPingIfEligible(
                                type = PingScanType.VIDEO_STREAM,
                                payload = it
                            )
                        }
                    }
                }
            }
            // Checked again because the IO switch above suspends, and close may have zeroed the
            // handle in the meantime.
            ensureOpen()
            BlinkIdScanningResult.fromNativeHandle(nativeGetResult(nativeHandle))
        }
    }

    /**
     * Tells the license manager that scanning started, once per call. The native call fills a
     * two-slot array: slot 0 holds a result handle, and slot 1 holds an error code that is read
     * only when slot 0 is 0. Failures are returned inside Result, not thrown.
     */
    suspend fun process(image: InputImage): Result<BlinkIdProcessResult> {
        return withContext(dispatcher) {
            ensureOpen()

            BlinkIdSdk.instance?.licenseManager?.onScanningStarted()

            val resultAndException = LongArray(2)
            nativeProcess(nativeHandle, image.nativeHandle, resultAndException)

            val result: Long = resultAndException[0]
            if (result != 0L) {
                Result.success(BlinkIdProcessResult.fromNative(result))
            } else {
                val exception: Long = resultAndException[1]
                // For example, [0, 1] yields a ResultRetrievedException failure, and any code
                // other than 0 or 1 yields an IllegalStateException failure.
                when (exception) {
                    0L -> Result.failure(DocumentAlreadyScannedException())
                    1L -> Result.failure(ResultRetrievedException())
                    else -> Result.failure(IllegalStateException("Unhandled exception in process()!"))
                }
            }
        }
    }

    /**
     * The array is filled on the dispatcher and read after returning from it. The error code in
     * slot 1 is consulted only when slot 0 is not 1.
     */
    suspend fun restartSession(): Boolean {
        // 1 success - anything else fail
        // 0 document already scanned - 1 result retrieved - other unknown error
        val resetResult = IntArray(2)
        withContext(dispatcher) {
            ensureOpen()
            nativeReset(nativeHandle, resetResult)
        }

        // For example, [0, 0] logs a DocumentAlreadyScannedException and returns false. [1,
        // anything] returns true. A code other than 0 or 1 throws instead of returning false.
        return if (resetResult[0] != 1) {
            val ex = when (resetResult[1]) {
                0 -> DocumentAlreadyScannedException()
                1 -> ResultRetrievedException()
                else -> throw IllegalStateException("Unknown error in restartSession()!")
            }
            Log.e("ScanningSession", "Session cannot be reset", ex)
            false
        } else {
            true
        }
    }

    /**
     * Unlike the other calls, a closed session is skipped silently here rather than failing
     * through ensureOpen.
     */
    internal suspend fun setAllowBarcodeStep() {
        withContext(dispatcher) {
            if (nativeHandle != 0L) nativeSetAllowBarcodeStep(nativeHandle)
        }
    }

    // Ordinal of the enum value, or -1 when it is absent
    private fun <T : Enum<T>> ordinalOf(e: T?): Int = e?.ordinal ?: -1

    companion object {
        /**
         * The constructor does its native work on the caller's thread, and the license manager is
         * notified afterward. Cancellation is rethrown without logging, while any other exception
         * is logged and rethrown.
         */
        suspend fun create(
            settings: BlinkIdSessionSettings,
            dispatcher: ExecutorCoroutineDispatcher,
            resourcesPath: String
        ): BlinkIdScanningSession {
            return BlinkIdScanningSession(settings, dispatcher, resourcesPath).also {
                try {
                    BlinkIdSdk.instance?.licenseManager?.onScanningStarted()
                } catch(ce: CancellationException) {
                    throw ce
                } catch(ex: Exception) {
                    Log.e("ScanningSession", "License check failed", ex)
                    throw ex
                }
            }
        }
    }

    /**
     * These are JNI bindings. Every function except this one takes the handle that this function
     * returns.
     */
    private external fun nativeSessionCreate(): Long

    private external fun nativeSetResourcesPath(handle: Long, path: String)

    private external fun nativeSetSessionSettingsEnums(handle: Long, values: IntArray)

    private external fun nativeSetScanningSettingsEnums(handle: Long, values: IntArray)

    private external fun nativeSetScanningSettingsBooleans(handle: Long, values: BooleanArray)

    private external fun nativeSetInputImageMargin(handle: Long, margin: Float)
    private external fun nativeSetMaxAllowedMismatchesPerField(handle: Long, count: Int)

    private external fun nativeSetScanningSettingsRecognitionModes(
        handle: Long,
        values: BooleanArray
    )

    private external fun nativeSetCroppedImageSettingsBooleans(handle: Long, values: BooleanArray)

    private external fun nativeSetCroppedImageSettingsDotsPerInch(handle: Long, dotsPerInch: Int)
    private external fun nativeSetCroppedImageSettingsExtensionFactor(
        handle: Long,
        extensionFactor: Float
    )

    private external fun nativeAddDocumentRule(
        handle: Long,
        documentFilter: IntArray,
        fields: IntArray
    )

    /**
     * Returns 0 on success. Any other value is an error status that init passes to
     * InitErrorBuilder.
     */
    private external fun nativeSessionInitialize(handle: Long): Long

    private external fun nativeCancel(handle: Long)

    private external fun nativeSessionTerminate(handle: Long)

    private external fun nativeSetAllowBarcodeStep(handle: Long)

    /**
     * Returns a handle that BlinkIdScanningResult.fromNativeHandle turns into the result object.
     */
    private external fun nativeGetResult(handle: Long): Long

    /**
     * Returns a handle for SignedPayload.fromNativeHandle, which may give null, in which case no
     * ping is sent.
     */
    private external fun nativeGetSignedPayload(nativeSessionHandle: Long, pingIdBase64Encoded: String): Long

    /**
     * Writes into the two-slot array that process decodes.
     */
    private external fun nativeProcess(
        nativeSessionHandle: Long,
        nativeImageHandle: Long,
        result: LongArray
    )

    /**
     * Writes a status and an error code into the two-slot array that restartSession reads.
     */
    private external fun nativeReset(nativeSessionHandle: Long, result: IntArray)

    /**
     * Receives the encoded filter, the field ordinals and the two-value digit pair built by
     * toAnonymizationBytes.
     */
    private external fun nativeAddDocumentAnonymizationSetting(
        nativeSessionHandle: Long,
        documentFilter: IntArray,
        fields: IntArray,
        anonymizationSettings: ShortArray
    )
}
