// Stand-in for the data-capture SDK's native mrzResult holder: plain fields the engine fills
// and the public MrzResult reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeMrzResult {
    public static NativeMrzResult create() {
        return new NativeMrzResult();
    }

    private String optionalDataInLine1;
    private String optionalDataInLine2;
    private String capturedMrz;
    private String passportIssuerIso;
    private String passportNumber;
    private NativeDate passportDateOfExpiry;
    private String personalIdNumber;
    private Integer renewalTimes;
    private Integer omittedCharacterCountInGbkName;
    private Integer omittedNameCount;
    private String firstName;
    private String lastName;
    private String fullName;
    private String issuingAuthorityCode;
    private boolean namesAreTruncated;
    private String documentCode;
    private String sex;
    private String nationality;
    private String address;
    private NativeDate dateOfBirth;
    private String fullNameSimplifiedChinese;
    private String documentNumber;
    private NativeDate dateOfExpiry;
    private NativeDate dateOfIssue;

    public String getOptionalDataInLine1() {
        return optionalDataInLine1;
    }

    public String getOptionalDataInLine2() {
        return optionalDataInLine2;
    }

    public String getCapturedMrz() {
        return capturedMrz;
    }

    public String getPassportIssuerIso() {
        return passportIssuerIso;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public NativeDate getPassportDateOfExpiry() {
        return passportDateOfExpiry;
    }

    public String getPersonalIdNumber() {
        return personalIdNumber;
    }

    public Integer getRenewalTimes() {
        return renewalTimes;
    }

    public Integer getOmittedCharacterCountInGbkName() {
        return omittedCharacterCountInGbkName;
    }

    public Integer getOmittedNameCount() {
        return omittedNameCount;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIssuingAuthorityCode() {
        return issuingAuthorityCode;
    }

    public boolean getNamesAreTruncated() {
        return namesAreTruncated;
    }

    public String getDocumentCode() {
        return documentCode;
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

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFullNameSimplifiedChinese() {
        return fullNameSimplifiedChinese;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public NativeDate getDateOfExpiry() {
        return dateOfExpiry;
    }

    public NativeDate getDateOfIssue() {
        return dateOfIssue;
    }

}
