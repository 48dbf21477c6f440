// Stand-in for the data-capture SDK's native scanner type: the physical- and mobile-document
// scanners configured for an ID capture.
package com.belritra.datacapture.id.internal.module.data;

public class NativeIdCaptureScannerType {
    public static NativeIdCaptureScannerType create(
            NativePhysicalDocumentScanner physicalDocument, NativeMobileDocumentScanner mobileDocument) {
        return new NativeIdCaptureScannerType(physicalDocument, mobileDocument);
    }

    private final NativePhysicalDocumentScanner physicalDocument;
    private final NativeMobileDocumentScanner mobileDocument;

    private NativeIdCaptureScannerType(NativePhysicalDocumentScanner physical, NativeMobileDocumentScanner mobile) {
        this.physicalDocument = physical;
        this.mobileDocument = mobile;
    }

    public NativePhysicalDocumentScanner getPhysicalDocument() { return physicalDocument; }
    public NativeMobileDocumentScanner getMobileDocument() { return mobileDocument; }

    public boolean isFull() { return physicalDocument != null && physicalDocument.isFull(); }
    public boolean isVizEnabled() { return physicalDocument != null && physicalDocument.isVizEnabled(); }
}
