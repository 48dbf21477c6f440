// Stand-in for the data-capture SDK's native ResidencePermit document kind.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;

public class NativeResidencePermit {
    public static NativeResidencePermit create() {
        return new NativeResidencePermit();
    }

    public NativeDocument asDocument() {
        return new NativeDocument(IdCaptureDocumentType.RESIDENCE_PERMIT, null);
    }
}
