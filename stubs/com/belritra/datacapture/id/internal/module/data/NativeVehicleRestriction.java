// Stand-in for the data-capture SDK's native vehicleRestriction holder: plain fields the engine fills
// and the public VehicleRestriction reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeVehicleRestriction {
    public static NativeVehicleRestriction create() {
        return new NativeVehicleRestriction();
    }

    private NativeDate dateOfIssue;
    private String vehicleCode;
    private String vehicleRestriction;

    public NativeDate getDateOfIssue() {
        return dateOfIssue;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleRestriction() {
        return vehicleRestriction;
    }

}
