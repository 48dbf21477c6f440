// Stand-in for the data-capture SDK's native HealthInsuranceCard document kind.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;

public class NativeHealthInsuranceCard {
    public static NativeHealthInsuranceCard create() {
        return new NativeHealthInsuranceCard();
    }

    public NativeDocument asDocument() {
        return new NativeDocument(IdCaptureDocumentType.HEALTH_INSURANCE_CARD, null);
    }
}
