// Stand-in for the data-capture SDK's native drivingLicenseDetails holder: plain fields the engine fills
// and the public DrivingLicenseDetails reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeDrivingLicenseDetails {
    public static NativeDrivingLicenseDetails create() {
        return new NativeDrivingLicenseDetails();
    }

    public static NativeDrivingLicenseDetails createWithBlinkIdData(
            String vehicleClass, String restrictions, String endorsements) {
        NativeDrivingLicenseDetails details = new NativeDrivingLicenseDetails();
        details.drivingLicenseCategories = new ArrayList<>();
        details.vehicleClass = vehicleClass;
        details.restrictions = restrictions;
        details.endorsements = endorsements;
        return details;
    }

    private String vehicleClass;

    public String getVehicleClass() {
        return vehicleClass;
    }

    private ArrayList<NativeDrivingLicenseCategory> drivingLicenseCategories = new ArrayList<>();
    private String endorsements;
    private String restrictions;

    public ArrayList<NativeDrivingLicenseCategory> getDrivingLicenseCategories() {
        return drivingLicenseCategories;
    }

    public String getEndorsements() {
        return endorsements;
    }

    public String getRestrictions() {
        return restrictions;
    }

}
