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

    public void setOptionalDataInLine1(String value) {
        this.optionalDataInLine1 = value;
    }

    public String getOptionalDataInLine2() {
        return optionalDataInLine2;
    }

    public void setOptionalDataInLine2(String value) {
        this.optionalDataInLine2 = value;
    }

    public String getCapturedMrz() {
        return capturedMrz;
    }

    public void setCapturedMrz(String value) {
        this.capturedMrz = value;
    }

    public String getPassportIssuerIso() {
        return passportIssuerIso;
    }

    public void setPassportIssuerIso(String value) {
        this.passportIssuerIso = value;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String value) {
        this.passportNumber = value;
    }

    public NativeDate getPassportDateOfExpiry() {
        return passportDateOfExpiry;
    }

    public void setPassportDateOfExpiry(NativeDate value) {
        this.passportDateOfExpiry = value;
    }

    public String getPersonalIdNumber() {
        return personalIdNumber;
    }

    public void setPersonalIdNumber(String value) {
        this.personalIdNumber = value;
    }

    public Integer getRenewalTimes() {
        return renewalTimes;
    }

    public void setRenewalTimes(Integer value) {
        this.renewalTimes = value;
    }

    public Integer getOmittedCharacterCountInGbkName() {
        return omittedCharacterCountInGbkName;
    }

    public void setOmittedCharacterCountInGbkName(Integer value) {
        this.omittedCharacterCountInGbkName = value;
    }

    public Integer getOmittedNameCount() {
        return omittedNameCount;
    }

    public void setOmittedNameCount(Integer value) {
        this.omittedNameCount = value;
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

    public String getIssuingAuthorityCode() {
        return issuingAuthorityCode;
    }

    public void setIssuingAuthorityCode(String value) {
        this.issuingAuthorityCode = value;
    }

    public boolean getNamesAreTruncated() {
        return namesAreTruncated;
    }

    public void setNamesAreTruncated(boolean value) {
        this.namesAreTruncated = value;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public void setDocumentCode(String value) {
        this.documentCode = value;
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

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(NativeDate value) {
        this.dateOfBirth = value;
    }

    public String getFullNameSimplifiedChinese() {
        return fullNameSimplifiedChinese;
    }

    public void setFullNameSimplifiedChinese(String value) {
        this.fullNameSimplifiedChinese = value;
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

}
