// Stand-in for the data-capture SDK's native drivingLicenseCategory holder: plain fields the engine fills
// and the public DrivingLicenseCategory reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeDrivingLicenseCategory {
    public static NativeDrivingLicenseCategory create() {
        return new NativeDrivingLicenseCategory();
    }

    private String code;
    private NativeDate dateOfIssue;
    private NativeDate dateOfExpiry;

    public String getCode() {
        return code;
    }

    public NativeDate getDateOfIssue() {
        return dateOfIssue;
    }

    public NativeDate getDateOfExpiry() {
        return dateOfExpiry;
    }

}
