// Stand-in for the data-capture SDK's native mobile-document (mDL) scanner choice.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.MobileDocumentDataElement;
import java.util.HashSet;

public class NativeMobileDocumentScanner {
    public static NativeMobileDocumentScanner create(boolean iso180135, boolean ocr) {
        return new NativeMobileDocumentScanner(iso180135, ocr, new HashSet<>());
    }

    public static NativeMobileDocumentScanner createWithElementsToRetain(
            boolean iso180135, boolean ocr, HashSet<MobileDocumentDataElement> elementsToRetain) {
        return new NativeMobileDocumentScanner(iso180135, ocr, elementsToRetain);
    }

    private final boolean iso180135Enabled;
    private final boolean ocrEnabled;
    private final HashSet<MobileDocumentDataElement> elementsToRetain;

    private NativeMobileDocumentScanner(boolean iso180135, boolean ocr, HashSet<MobileDocumentDataElement> elements) {
        this.iso180135Enabled = iso180135;
        this.ocrEnabled = ocr;
        this.elementsToRetain = elements;
    }

    public boolean isIso180135Enabled() { return iso180135Enabled; }
    public boolean isOcrEnabled() { return ocrEnabled; }
    public HashSet<MobileDocumentDataElement> getElementsToRetain() { return elementsToRetain; }
}
