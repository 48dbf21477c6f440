// Stand-in for the data-capture SDK's native IdCard document kind.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;

public class NativeIdCard {
    public static NativeIdCard create() {
        return new NativeIdCard();
    }

    public NativeDocument asDocument() {
        return new NativeDocument(IdCaptureDocumentType.ID_CARD, null);
    }
}
