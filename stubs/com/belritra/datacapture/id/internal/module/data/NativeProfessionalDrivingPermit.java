// Stand-in for the data-capture SDK's native professionalDrivingPermit holder: plain fields the engine fills
// and the public ProfessionalDrivingPermit reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeProfessionalDrivingPermit {
    public static NativeProfessionalDrivingPermit create() {
        return new NativeProfessionalDrivingPermit();
    }

    private ArrayList<String> codes;
    private NativeDate dateOfExpiry;

    public ArrayList<String> getCodes() {
        return codes;
    }

    public NativeDate getDateOfExpiry() {
        return dateOfExpiry;
    }

}
