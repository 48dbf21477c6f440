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

    public void setIssuingAuthority(String value) {
        this.issuingAuthority = value;
    }

    public String getAdministrativeNumber() {
        return administrativeNumber;
    }

    public void setAdministrativeNumber(String value) {
        this.administrativeNumber = value;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer value) {
        this.height = value;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer value) {
        this.weight = value;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(String value) {
        this.eyeColor = value;
    }

    public String getHairColor() {
        return hairColor;
    }

    public void setHairColor(String value) {
        this.hairColor = value;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String value) {
        this.birthPlace = value;
    }

    public ArrayList<NativeDrivingLicenseCategory> getDrivingLicenseCategories() {
        return drivingLicenseCategories;
    }

    public void setDrivingLicenseCategories(ArrayList<NativeDrivingLicenseCategory> value) {
        this.drivingLicenseCategories = value;
    }

    public String getResidentCity() {
        return residentCity;
    }

    public void setResidentCity(String value) {
        this.residentCity = value;
    }

    public String getResidentCountry() {
        return residentCountry;
    }

    public void setResidentCountry(String value) {
        this.residentCountry = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String value) {
        this.sex = value;
    }

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(NativeDate value) {
        this.dateOfBirth = value;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer value) {
        this.age = value;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String value) {
        this.nationality = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getIssuingCountryIso() {
        return issuingCountryIso;
    }

    public void setIssuingCountryIso(String value) {
        this.issuingCountryIso = value;
    }

    public String getIssuingJurisdictionIso() {
        return issuingJurisdictionIso;
    }

    public void setIssuingJurisdictionIso(String value) {
        this.issuingJurisdictionIso = value;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String value) {
        this.documentNumber = value;
    }

    public NativeDate getDateOfExpiry() {
        return dateOfExpiry;
    }

    public void setDateOfExpiry(NativeDate value) {
        this.dateOfExpiry = value;
    }

    public NativeDate getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(NativeDate value) {
        this.dateOfIssue = value;
    }

    public byte[] getPortrait() {
        return portrait;
    }

    public void setPortrait(byte[] value) {
        this.portrait = value;
    }

}
