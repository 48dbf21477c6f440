// Stand-in for the data-capture SDK's native recognition-mode filter of the VIZ back-end.
package com.belritra.datacapture.id.internal.module.settings;

public class NativeBlinkIdFilter {
    public boolean getEnableMrzId() { return true; }
    public boolean getEnableMrzVisa() { return true; }
    public boolean getEnableMrzPassport() { return true; }
    public boolean getEnablePhotoId() { return true; }
    public boolean getEnableBarcodeId() { return true; }
    public boolean getEnableFullDocumentRecognition() { return true; }
}
