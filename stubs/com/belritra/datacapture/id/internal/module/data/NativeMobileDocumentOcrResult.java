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

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(NativeDate value) {
        this.dateOfBirth = value;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String value) {
        this.sex = value;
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

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String value) {
        this.documentNumber = value;
    }

    public String getDocumentAdditionalNumber() {
        return documentAdditionalNumber;
    }

    public void setDocumentAdditionalNumber(String value) {
        this.documentAdditionalNumber = value;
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

    public String getIssuingJurisdictionIso() {
        return issuingJurisdictionIso;
    }

    public void setIssuingJurisdictionIso(String value) {
        this.issuingJurisdictionIso = value;
    }

    public String getIssuingJurisdiction() {
        return issuingJurisdiction;
    }

    public void setIssuingJurisdiction(String value) {
        this.issuingJurisdiction = value;
    }

}
