@file:JvmName("IdCaptureScannerKt")

package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerType
import com.belritra.datacapture.id.internal.module.data.NativeMobileDocumentScanner
import com.belritra.datacapture.id.internal.module.data.NativePhysicalDocumentScanner

/**
 * A SingleSideScanner passes its three flags in order: barcode, machine-readable zone, visual
 * inspection zone. A null physicalDocument stays null.
 */
internal fun IdCaptureScanner.toNative(): NativeIdCaptureScannerType {
    val nativePhysicalDocument: NativePhysicalDocumentScanner? =
        when (physicalDocument) {
            is SingleSideScanner ->
                NativePhysicalDocumentScanner.singleSide(
                    physicalDocument.isBarcode,
                    physicalDocument.isMachineReadableZone,
                    physicalDocument.isVisualInspectionZone
                )
            is FullDocumentScanner -> NativePhysicalDocumentScanner.full()
            null -> null
        }
    val nativeMobileDocument: NativeMobileDocumentScanner? =
        mobileDocument?.let {
            // An empty elementsToRetain uses the plain factory. Otherwise the list is copied into
            // a HashSet, which drops duplicates.
            if (it.elementsToRetain.isEmpty()) {
                NativeMobileDocumentScanner.create(it.isIso180135, it.isOcr)
            } else {
                NativeMobileDocumentScanner.createWithElementsToRetain(
                    it.isIso180135,
                    it.isOcr,
                    it.elementsToRetain.toHashSet()
                )
            }
        }

    return NativeIdCaptureScannerType.create(
        nativePhysicalDocument,
        nativeMobileDocument
    )
}

/**
 * Reverses toNative. A full scanner maps back to FullDocumentScanner.
 */
internal fun NativeIdCaptureScannerType.toIdCaptureScanner(): IdCaptureScanner {
    val physicalDocument: PhysicalDocumentScanner? =
        this.physicalDocument?.let {
            // When isFull is true, the per-zone flags are not read.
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
                isIso180135 = it.isIso180135Enabled,
                isOcr = it.isOcrEnabled,
                elementsToRetain = it.elementsToRetain
            )
        }
    return IdCaptureScanner(physicalDocument, mobileDocument)
}
