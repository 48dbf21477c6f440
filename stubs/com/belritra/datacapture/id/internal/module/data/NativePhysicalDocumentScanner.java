// Stand-in for the data-capture SDK's native physical-document scanner choice: one side (with
// the zones to read) or the full document.
package com.belritra.datacapture.id.internal.module.data;

public class NativePhysicalDocumentScanner {
    public static NativePhysicalDocumentScanner singleSide(boolean barcode, boolean mrz, boolean viz) {
        return new NativePhysicalDocumentScanner(false, barcode, mrz, viz);
    }

    public static NativePhysicalDocumentScanner full() {
        return new NativePhysicalDocumentScanner(true, true, true, true);
    }

    private final boolean full;
    private final boolean barcodeEnabled;
    private final boolean mrzEnabled;
    private final boolean vizEnabled;

    private NativePhysicalDocumentScanner(boolean full, boolean barcode, boolean mrz, boolean viz) {
        this.full = full;
        this.barcodeEnabled = barcode;
        this.mrzEnabled = mrz;
        this.vizEnabled = viz;
    }

    public boolean isFull() { return full; }
    public boolean isBarcodeEnabled() { return barcodeEnabled; }
    public boolean isMrzEnabled() { return mrzEnabled; }
    public boolean isVizEnabled() { return vizEnabled; }
}
