// Stand-in for the data-capture SDK's native Passport document kind.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;

public class NativePassport {
    public static NativePassport create() {
        return new NativePassport();
    }

    public NativeDocument asDocument() {
        return new NativeDocument(IdCaptureDocumentType.PASSPORT, null);
    }
}
