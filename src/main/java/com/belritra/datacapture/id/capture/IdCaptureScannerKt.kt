/*
 * Converts scanner settings between the public IdCaptureScanner and its native type, in both
 * directions. toNative maps each present part to its native factory and passes null for absent
 * parts; toIdCaptureScanner rebuilds the public objects from the native flags.
 */
@file:JvmName("IdCaptureScannerKt")

package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerType
import com.belritra.datacapture.id.internal.module.data.NativeMobileDocumentScanner
import com.belritra.datacapture.id.internal.module.data.NativePhysicalDocumentScanner

internal fun IdCaptureScanner.toNative(): NativeIdCaptureScannerType {
    val nativePhysicalDocument: NativePhysicalDocumentScanner? =
        when (physicalDocument) {
            is SingleSideScanner ->
                NativePhysicalDocumentScanner.singleSide(
                    physicalDocument.barcode,
                    physicalDocument.machineReadableZone,
                    physicalDocument.visualInspectionZone
                )
            is FullDocumentScanner -> NativePhysicalDocumentScanner.full()
            // A null physical setting stays null. This when has no else branch, so it compiles
            // only if SingleSideScanner and FullDocumentScanner cover every
            // PhysicalDocumentScanner.
            null -> null
        }
    val nativeMobileDocument: NativeMobileDocumentScanner? =
        mobileDocument?.let {
            // An empty retain set picks the plain factory. Otherwise the elements are copied into
            // a HashSet for the native call.
            if (it.elementsToRetain.isEmpty()) {
                NativeMobileDocumentScanner.create(it.isoMdl, it.ocr)
            } else {
                NativeMobileDocumentScanner.createWithElementsToRetain(
                    it.isoMdl,
                    it.ocr,
                    it.elementsToRetain.toHashSet()
                )
            }
        }

    return NativeIdCaptureScannerType.create(
        nativePhysicalDocument,
        nativeMobileDocument
    )
}

internal fun NativeIdCaptureScannerType.toIdCaptureScanner(): IdCaptureScanner {
    val physicalDocument: PhysicalDocumentScanner? =
        this.physicalDocument?.let {
            // A full scanner takes no per-zone flags, so its barcode, MRZ and VIZ values are not
            // read back.
            if (it.isFull) {
                FullDocumentScanner()
            } else {
                SingleSideScanner(
                    it.isBarcodeEnabled,
                    it.isMrzEnabled,
                    it.isVizEnabled
                )
            }
        }
    val mobileDocument: MobileDocumentScanner? =
        this.mobileDocument?.let {
            MobileDocumentScanner(
                isoMdl = it.isIso180135Enabled,
                ocr = it.isOcrEnabled,
                elementsToRetain = it.elementsToRetain
            )
        }
    return IdCaptureScanner(physicalDocument, mobileDocument)
}
