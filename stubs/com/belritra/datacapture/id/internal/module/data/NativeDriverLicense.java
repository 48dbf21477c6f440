// Stand-in for the data-capture SDK's native DriverLicense document kind.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;

public class NativeDriverLicense {
    public static NativeDriverLicense create() {
        return new NativeDriverLicense();
    }

    public NativeDocument asDocument() {
        return new NativeDocument(IdCaptureDocumentType.DRIVER_LICENSE, null);
    }
}
