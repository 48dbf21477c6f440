// Stand-in for the data-capture SDK's native mobileDocumentOcrResult holder: plain fields the engine fills
// and the public MobileDocumentOcrResult reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeMobileDocumentOcrResult {
    public static NativeMobileDocumentOcrResult create() {
        return new NativeMobileDocumentOcrResult();
    }

    private String firstName;
    private String lastName;
    private String fullName;
    private NativeDate dateOfBirth;
    private String sex;
    private String nationality;
    private String address;
    private String documentNumber;
    private String documentAdditionalNumber;
    private NativeDate dateOfExpiry;
    private NativeDate dateOfIssue;
    private String issuingJurisdictionIso;
    private String issuingJurisdiction;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public String getSex() {
        return sex;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAddress() {
        return address;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentAdditionalNumber() {
        return documentAdditionalNumber;
    }

    public NativeDate getDateOfExpiry() {
        return dateOfExpiry;
    }

    public NativeDate getDateOfIssue() {
        return dateOfIssue;
    }

    public String getIssuingJurisdictionIso() {
        return issuingJurisdictionIso;
    }

    public String getIssuingJurisdiction() {
        return issuingJurisdiction;
    }

}
