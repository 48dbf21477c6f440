// Stand-in for the data-capture SDK's native VisaIcao document kind.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;

public class NativeVisaIcao {
    public static NativeVisaIcao create() {
        return new NativeVisaIcao();
    }

    public NativeDocument asDocument() {
        return new NativeDocument(IdCaptureDocumentType.VISA_ICAO, null);
    }
}
