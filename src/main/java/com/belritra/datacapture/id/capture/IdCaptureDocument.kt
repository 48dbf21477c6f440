/*
 * Models the document types a capture can be limited to, as a sealed interface whose
 * implementations each carry a region. A list of documents becomes a native selection keyed by
 * region, and a native selection can be turned back into a list. The round trip is not exact:
 * RegionSpecific is rebuilt from its subtype alone, and native types with no matching class are
 * dropped.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.internal.module.data.NativeDocument
import com.belritra.datacapture.id.internal.module.data.NativeDriverLicense
import com.belritra.datacapture.id.internal.module.data.NativeHealthInsuranceCard
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureDocumentsSelection
import com.belritra.datacapture.id.internal.module.data.NativeIdCard
import com.belritra.datacapture.id.internal.module.data.NativePassport
import com.belritra.datacapture.id.internal.module.data.NativeRegionSpecific
import com.belritra.datacapture.id.internal.module.data.NativeResidencePermit
import com.belritra.datacapture.id.internal.module.data.NativeVisaIcao
import java.util.HashMap
import java.util.HashSet

sealed interface IdCaptureDocument {

    val region: IdCaptureRegion

    val documentType: IdCaptureDocumentType
}

/**
 * The when is exhaustive over the sealed implementations, so adding one without a branch fails to
 * compile. The region is not passed here; the selection map key carries it.
 */
internal fun IdCaptureDocument.toNative(): NativeDocument = when (this) {
    is DriverLicense -> NativeDriverLicense.create().asDocument()
    is HealthInsuranceCard -> NativeHealthInsuranceCard.create().asDocument()
    is IdCard -> NativeIdCard.create().asDocument()
    is Passport -> NativePassport.create().asDocument()
    is RegionSpecific -> NativeRegionSpecific.create(subtype).asDocument()
    is ResidencePermit -> NativeResidencePermit.create().asDocument()
    is VisaIcao -> NativeVisaIcao.create().asDocument()
}

internal fun List<IdCaptureDocument>.toNativeSelection(): NativeIdCaptureDocumentsSelection {
    // Groups documents by region; for example, IdCard(r1), Passport(r1) and DriverLicense(r2) give
    // r1 mapped to {id card, passport} and r2 mapped to {driver license}.
    val documentsByRegion = HashMap<IdCaptureRegion, HashSet<NativeDocument>>()
    forEach {
        // A set is created the first time a region appears; later documents in that region reuse
        // it.
        if (documentsByRegion[it.region] == null) {
            documentsByRegion[it.region] = HashSet()
        }
        documentsByRegion[it.region]?.add(it.toNative())
    }
    return NativeIdCaptureDocumentsSelection.create(documentsByRegion)
}

/**
 * Each native document in each region entry becomes one Kotlin document, so the output follows the
 * map's iteration order. RegionSpecific takes its subtype from the native document and ignores the
 * key, and any unmatched type maps to null and is removed by mapNotNull.
 */
@Suppress("CyclomaticComplexMethod")
internal fun NativeIdCaptureDocumentsSelection.fromNativeSelection() =
    selection.flatMap { regionToDocuments ->
        regionToDocuments.value.mapNotNull { document ->
            when (document.type) {
                IdCaptureDocumentType.DRIVER_LICENSE -> DriverLicense(
                    regionToDocuments.key
                )

                IdCaptureDocumentType.ID_CARD -> IdCard(regionToDocuments.key)
                IdCaptureDocumentType.PASSPORT -> Passport(regionToDocuments.key)
                IdCaptureDocumentType.REGION_SPECIFIC -> RegionSpecific(
                    document.asRegionSpecific().subtype
                )

                IdCaptureDocumentType.VISA_ICAO -> VisaIcao(regionToDocuments.key)
                IdCaptureDocumentType.RESIDENCE_PERMIT -> ResidencePermit(
                    regionToDocuments.key
                )

                IdCaptureDocumentType.HEALTH_INSURANCE_CARD -> HealthInsuranceCard(
                    regionToDocuments.key
                )

                else -> null
            }
        }
    }
