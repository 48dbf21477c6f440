/*
 * Runs BlinkId recognition through a callback-based runner and turns single-side or multi-side
 * recognizer results into the SDK's native captured-ID and VIZ result objects. The two recognize
 * functions bridge the runner's ScanResultListener into await, so the listener's outcome becomes
 * the return value. Both result kinds go through createVizResult, which merges text and date
 * fields across the listed sides. Each path then sets its own side flags, and the multi-side path
 * also records field locations. Small geometry helpers convert BlinkId rectangles and
 * quadrilaterals into the SDK's float-based Quadrilateral.
 */
package com.belritra.datacapture.id.internal.module

import android.graphics.Bitmap
import com.microblink.blinkid.directApi.RecognizerRunner
import com.microblink.blinkid.entities.recognizers.Recognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.AlphabetType
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.DateResult
import com.microblink.blinkid.entities.recognizers.blinkid.generic.DriverLicenseDetailedInfo
import com.microblink.blinkid.entities.recognizers.blinkid.generic.Side
import com.microblink.blinkid.entities.recognizers.blinkid.generic.StringResult
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo
import com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis.ImageAnalysisResult
import com.microblink.blinkid.entities.recognizers.blinkid.generic.viz.VizResult
import com.microblink.blinkid.geometry.Rectangle
import com.microblink.blinkid.hardware.orientation.Orientation
import com.microblink.blinkid.image.InputImage
import com.microblink.blinkid.recognition.RecognitionSuccessType
import com.microblink.blinkid.view.recognition.ScanResultListener
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.core.internal.sdk.await
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.IdSide
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseDetails
import com.belritra.datacapture.id.internal.module.data.NativeVizResult

/**
 * recognizeVideoImage is called only when currentState equals READY. Either listener callback
 * passes its outcome to action, and that outcome is what the function returns.
 */
@Throws(InterruptedException::class)
internal fun RecognizerRunner.recognizeImage(image: InputImage): BlinkIdResult = await { action ->
    currentState.takeIf { it == RecognizerRunner.State.READY }?.let {
        recognizeVideoImage(
            image,
            object : ScanResultListener {
                override fun onScanningDone(recognitionSuccessType: RecognitionSuccessType) {
                    action(BlinkIdResult.Success(recognitionSuccessType))
                }

                override fun onUnrecoverableError(throwable: Throwable) {
                    action(BlinkIdResult.Failure(throwable))
                }
            }
        )
    }
}

/**
 * Bridges the callback the same way as recognizeImage, but starts recognition without checking the
 * runner state and passes the given orientation through.
 */
@Throws(InterruptedException::class)
internal fun RecognizerRunner.recognizeBitmap(
    bitmap: Bitmap,
    orientation: Orientation,
): BlinkIdResult = await { action ->
    recognizeBitmap(
        bitmap,
        orientation,
        object : ScanResultListener {
            override fun onScanningDone(recognitionSuccessType: RecognitionSuccessType) {
                action(BlinkIdResult.Success(recognitionSuccessType))
            }

            override fun onUnrecoverableError(throwable: Throwable) {
                action(BlinkIdResult.Failure(throwable))
            }
        }
    )
}

/**
 * The VIZ data comes only from the recognizer's single vizResult. The captured ID is created
 * first, and the VIZ result is attached to it.
 */
internal fun BlinkIdSingleSideRecognizer.Result.toNativeCapturedId(): NativeCapturedId {
    val vizResult = this.toNativeVizResult()
    return NativeCapturedId.create().apply {
        setVizResult(vizResult)
    }
}

internal fun BlinkIdSingleSideRecognizer.Result.toNativeVizResult(): NativeVizResult {
    return createVizResult(
        sides = sequenceOf(vizResult),
        classInfo = classInfo,
        driverLicenseInfo = driverLicenseDetailedInfo,
        imageAnalysisResult = imageAnalysisResult,
    ).apply {
        // Single-side results are always marked front-only with back capture unsupported. Unlike
        // the multi-side path, no field locations are added here.
        setCapturedSides(CapturedSides.FRONT_ONLY)
        setIsBackSideCaptureSupported(false)
    }
}

/**
 * Construct a [NativeCapturedId] from [BlinkIdMultiSideRecognizer.Result].
 */
internal fun BlinkIdMultiSideRecognizer.Result.toNativeCapturedId(): NativeCapturedId {
    val vizResult = this.toNativeVizResult()
    return NativeCapturedId.create().apply {
        setVizResult(vizResult)
    }
}

internal fun BlinkIdMultiSideRecognizer.Result.toNativeVizResult(): NativeVizResult {
    // The front side is listed before the back, so when both sides hold a value for a field, the
    // front value wins. Image analysis is taken from the front only.
    return createVizResult(
        sides = sequenceOf(frontVizResult, backVizResult),
        classInfo = classInfo,
        driverLicenseInfo = driverLicenseDetailedInfo,
        imageAnalysisResult = frontImageAnalysisResult,
    ).apply {
        // this@toNativeVizResult is the recognizer result, not the NativeVizResult that is the
        // receiver of apply.
        setIsBackSideCaptureSupported(isBackSideCaptureSupported(this@toNativeVizResult))
        // Locations are added for the front side first and then for the back side.
        addLocations(frontVizResult)
        addLocations(backVizResult)
    }
}

/**
 * This is true while the result is StageValid after the first side is done, meaning a back side is
 * expected, or once the back VIZ result already holds data.
 */
private fun isBackSideCaptureSupported(result: BlinkIdMultiSideRecognizer.Result): Boolean {
    return (result.resultState == Recognizer.Result.State.StageValid && result.isScanningFirstSideDone) ||
            !result.backVizResult.isEmpty
}

internal fun NativeVizResult.addLocations(
    blinkIdVizResult: VizResult
) {
    with(blinkIdVizResult) {
        // These fixed strings are the keys under which setFieldLocation stores each location.
        addLocation(documentNumber, "document number")
        addLocation(firstName, "first name")
        addLocation(lastName, "last name")
        addLocation(fullName, "full name")
        // Dates pass their original text StringResult, because the location belongs to the printed
        // string rather than the parsed date.
        addLocation(dateOfBirth?.originalDateString, "date of birth")
        addLocation(dateOfExpiry?.originalDateString, "date of expiry")
        addLocation(dateOfIssue?.originalDateString, "date of issue")
    }
}

internal fun NativeVizResult.addLocation(
    stringResult: StringResult?,
    key: String
) {
    // A null StringResult, or one with no Latin location, adds nothing.
    stringResult?.let {
        val rect =
            stringResult.location(AlphabetType.Latin)
        rect?.let {
            // The side is read with !!, so a null Latin side throws here. Any side other than
            // Front maps to BACK.
            val side = if (stringResult.side(AlphabetType.Latin)!! == Side.Front) {
                IdSide.FRONT
            } else {
                IdSide.BACK
            }
            this.setFieldLocation(key, it.toQuadrilateral(), side)
        }
    }
}

internal fun com.microblink.blinkid.geometry.Quadrilateral.toQuadrilateral(): Quadrilateral {
    // The corners are kept in the order upper-left, upper-right, lower-right, lower-left, which is
    // the same order Rectangle.toQuadrilateral builds.
    return this.upperLeft.toPoint().let { upperLeft ->
        val upperRight = this.upperRight.toPoint()
        val lowerRight = this.lowerRight.toPoint()
        val lowerLeft = this.lowerLeft.toPoint()
        Quadrilateral(upperLeft, upperRight, lowerRight, lowerLeft)
    }
}

/**
 * For example, x=10, y=20, width=30, height=5 gives the corners (10,20), (40,20), (40,25) and
 * (10,25).
 */
internal fun Rectangle.toQuadrilateral(): Quadrilateral {
    val upperLeft = Point(x.toFloat(), y.toFloat())
    val upperRight = Point(x.toFloat() + width, y.toFloat())
    val lowerRight = Point(x.toFloat() + width, y.toFloat() + height)
    val lowerLeft = Point(x.toFloat(), y.toFloat() + height)
    return Quadrilateral(upperLeft, upperRight, lowerRight, lowerLeft)
}

private fun com.microblink.blinkid.geometry.Point.toPoint(): Point =
    Point(x.toFloat(), y.toFloat())

private fun createVizResult(
    sides: Sequence<VizResult>,
    classInfo: ClassInfo,
    driverLicenseInfo: DriverLicenseDetailedInfo,
    imageAnalysisResult: ImageAnalysisResult?,
): NativeVizResult {
    return NativeVizResult.create().apply {
        // Each string field becomes "" when no side has a non-blank value. For example, if the
        // front Latin value is blank and the back Latin value is "ANA", the result is "ANA",
        // chosen ahead of any non-Latin front value.
        firstName = sides.firstLatinOrNonEmpty { firstName }
        lastName = sides.firstLatinOrNonEmpty { lastName }
        fullName = sides.firstLatinOrNonEmpty { fullName }
        additionalNameInformation = sides.firstLatinOrNonEmpty { additionalNameInformation }
        dateOfBirth =
            sides.firstOrNull { it.dateOfBirth?.date != null }?.dateOfBirth.maybeToNativeDate()
        sex = sides.firstLatinOrNonEmpty { sex }
        nationality = sides.firstLatinOrNonEmpty { nationality }
        address = sides.firstLatinOrNonEmpty { address }
        documentNumber = sides.firstLatinOrNonEmpty { documentNumber }
        // Expiry can also come from the driver licence vehicle-class data when no side has a
        // parsed expiry date.
        dateOfExpiry = sides.dateOfExpiryFromVizOrVehicleData(driverLicenseInfo)
        dateOfIssue =
            sides.firstOrNull { it.dateOfIssue?.date != null }?.dateOfIssue.maybeToNativeDate()
        additionalAddressInformation = sides.firstLatinOrNonEmpty { additionalAddressInformation }
        placeOfBirth = sides.firstLatinOrNonEmpty { placeOfBirth }
        race = sides.firstLatinOrNonEmpty { race }
        religion = sides.firstLatinOrNonEmpty { religion }
        profession = sides.firstLatinOrNonEmpty { profession }
        maritalStatus = sides.firstLatinOrNonEmpty { maritalStatus }
        residentialStatus = sides.firstLatinOrNonEmpty { residentialStatus }
        employer = sides.firstLatinOrNonEmpty { employer }
        personalIdNumber = sides.firstLatinOrNonEmpty { personalIdNumber }
        documentAdditionalNumber = sides.firstLatinOrNonEmpty { documentAdditionalNumber }
        issuingAuthority = sides.firstLatinOrNonEmpty { issuingAuthority }
        bloodType = sides.firstLatinOrNonEmpty { bloodType }
        sponsor = sides.firstLatinOrNonEmpty { sponsor }
        mothersName = sides.firstLatinOrNonEmpty { mothersName }
        fathersName = sides.firstLatinOrNonEmpty { fathersName }

        // The pair returned by parseTypes is split into the document type and subtype.
        val (type, subtype) = classInfo.parseTypes()
        documentType = type
        documentSubtype = subtype
        issuingCountryIso = classInfo.isoAlpha3CountryCode

        issuingJurisdiction = classInfo.region.toHumanReadableString()
        // The US Real ID status is set only when an image analysis result exists. The multi-side
        // path passes its front analysis here.
        imageAnalysisResult?.let { usRealIdStatus = it.realIdDetectionStatus.toSdcUsRealIdStatus() }
        // drivingLicenseDetails is left unset when createDrivingLicenseDetails returns null.
        createDrivingLicenseDetails(driverLicenseInfo)?.let { drivingLicenseDetails = it }
    }
}

// Falls back to the expiry date of the vehicle class when exactly one is present.
private fun Sequence<VizResult>.dateOfExpiryFromVizOrVehicleData(driverLicenseInfo: DriverLicenseDetailedInfo): NativeDate? {
    var dateResult = firstOrNull { it.dateOfExpiry?.date != null }?.dateOfExpiry
    if (dateResult == null) {
        // singleOrNull yields null for both zero and several vehicle classes, so with two classes
        // no expiry is set.
        val vehicleClassInfo = driverLicenseInfo.vehicleClassesInfo.singleOrNull()
        dateResult = vehicleClassInfo?.expiryDate
    }
    return dateResult?.maybeToNativeDate()
}

// Prefers a non-blank Latin value from any side, then a non-blank value in any alphabet.
private fun Sequence<VizResult>.firstLatinOrNonEmpty(field: VizResult.() -> StringResult?): String =
    (map { field(it)?.value(AlphabetType.Latin) } + map { field(it)?.value() })
        .firstOrNull { !it.isNullOrBlank() }
        ?: ""

/**
 * This returns null when the DateResult or its parsed date is missing. The values are passed in
 * day, month, year order.
 */
private fun DateResult?.maybeToNativeDate(): NativeDate? =
    this?.date?.let {
        NativeDate.create(it.day, it.month, it.year)
    }

private fun createDrivingLicenseDetails(driverLicenseInfo: DriverLicenseDetailedInfo): NativeDrivingLicenseDetails? {
    // A null StringResult becomes "". The value is read with value() and no alphabet argument.
    val vehicleClass = driverLicenseInfo.vehicleClass?.value() ?: ""
    val restrictions = driverLicenseInfo.restrictions?.value() ?: ""
    val endorsements = driverLicenseInfo.endorsements?.value() ?: ""
    // One non-empty field is enough. For example, a vehicle class of "B" with empty restrictions
    // and endorsements still creates the details object.
    return if (vehicleClass.isNotEmpty() || restrictions.isNotEmpty() || endorsements.isNotEmpty()) {
        NativeDrivingLicenseDetails.createWithBlinkIdData(vehicleClass, restrictions, endorsements)
    } else {
        null
    }
}
