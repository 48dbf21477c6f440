// Stand-in for the data-capture SDK's CapturedId: the public view of a captured document. The
// engine merges the back-ends' results; here each field is read from the VIZ result and, where
// that has none, from the MRZ result.
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.capture.DriverLicense
import com.belritra.datacapture.id.capture.HealthInsuranceCard
import com.belritra.datacapture.id.capture.IdCaptureDocument
import com.belritra.datacapture.id.capture.IdCard
import com.belritra.datacapture.id.capture.Passport
import com.belritra.datacapture.id.capture.RegionSpecific
import com.belritra.datacapture.id.capture.ResidencePermit
import com.belritra.datacapture.id.capture.VisaIcao
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId

class CapturedId private constructor(internal val nativeImpl: NativeCapturedId) {

    val vizResult: VizResult? = nativeImpl.vizResult?.let { VizResult.fromNative(it) }

    val mrzResult: MrzResult? = nativeImpl.mrzResult?.let { MrzResult.fromNative(it) }

    val firstName: String? get() = vizResult?.firstName ?: mrzResult?.firstName

    val lastName: String? get() = vizResult?.lastName ?: mrzResult?.lastName

    val documentNumber: String? get() = vizResult?.documentNumber ?: mrzResult?.documentNumber

    val nationality: String? get() = vizResult?.nationality ?: mrzResult?.nationality

    /** The holder's sex as a word ("Male", "Female"); a document's one-letter code is spelled out. */
    val sex: String?
        get() = when (val code = vizResult?.sex ?: mrzResult?.sex) {
            "M" -> "Male"
            "F" -> "Female"
            else -> code
        }

    val dateOfBirth: DateResult? get() = vizResult?.dateOfBirth ?: mrzResult?.dateOfBirth

    val dateOfExpiry: DateResult? get() = vizResult?.dateOfExpiry ?: mrzResult?.dateOfExpiry

    val issuingCountryIso: String?
        get() = nativeImpl.vizResult?.issuingCountryIso ?: mrzResult?.passportIssuerIso

    /** The document kind the VIZ back-end classified, in the region it was accepted from. */
    val document: IdCaptureDocument?
        get() {
            val viz = nativeImpl.vizResult ?: return null
            val region = IdCaptureRegion.ANY
            return when (viz.documentType) {
                IdCaptureDocumentType.DRIVER_LICENSE -> DriverLicense(region)
                IdCaptureDocumentType.HEALTH_INSURANCE_CARD -> HealthInsuranceCard(region)
                IdCaptureDocumentType.ID_CARD -> IdCard(region)
                IdCaptureDocumentType.PASSPORT -> Passport(region)
                IdCaptureDocumentType.REGION_SPECIFIC -> viz.documentSubtype?.let { RegionSpecific(it) }
                IdCaptureDocumentType.RESIDENCE_PERMIT -> ResidencePermit(region)
                IdCaptureDocumentType.VISA_ICAO -> VisaIcao(region)
                null -> null
            }
        }

    companion object {
        @JvmStatic
        internal fun create(nativeImpl: NativeCapturedId): CapturedId = CapturedId(nativeImpl)
    }
}
