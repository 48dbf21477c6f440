// Stand-in for the data-capture SDK's native mobileDocumentResult holder: plain fields the engine fills
// and the public MobileDocumentResult reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeMobileDocumentResult {
    public static NativeMobileDocumentResult create() {
        return new NativeMobileDocumentResult();
    }

    private String issuingAuthority;
    private String administrativeNumber;
    private Integer height;
    private Integer weight;
    private String eyeColor;
    private String hairColor;
    private String birthPlace;
    private ArrayList<NativeDrivingLicenseCategory> drivingLicenseCategories;
    private String residentCity;
    private String residentCountry;
    private String firstName;
    private String lastName;
    private String fullName;
    private String sex;
    private NativeDate dateOfBirth;
    private Integer age;
    private String nationality;
    private String address;
    private String issuingCountryIso;
    private String issuingJurisdictionIso;
    private String documentNumber;
    private NativeDate dateOfExpiry;
    private NativeDate dateOfIssue;
    private byte[] portrait;

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public String getAdministrativeNumber() {
        return administrativeNumber;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public ArrayList<NativeDrivingLicenseCategory> getDrivingLicenseCategories() {
        return drivingLicenseCategories;
    }

    public String getResidentCity() {
        return residentCity;
    }

    public String getResidentCountry() {
        return residentCountry;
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

    public String getSex() {
        return sex;
    }

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public Integer getAge() {
        return age;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAddress() {
        return address;
    }

    public String getIssuingCountryIso() {
        return issuingCountryIso;
    }

    public String getIssuingJurisdictionIso() {
        return issuingJurisdictionIso;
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

    public byte[] getPortrait() {
        return portrait;
    }

}
