// Stand-in for the data-capture SDK's native vizResult holder: plain fields the engine fills
// and the public VizResult reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeVizResult {
    public static NativeVizResult create() {
        return new NativeVizResult();
    }

    private String additionalAddressInformation;
    private String additionalNameInformation;
    private String placeOfBirth;
    private String race;
    private String religion;
    private String profession;
    private String maritalStatus;
    private String residentialStatus;
    private String employer;
    private String personalIdNumber;
    private String documentAdditionalNumber;
    private String issuingJurisdiction;
    private String issuingJurisdictionIso;
    private String issuingAuthority;
    private String bloodType;
    private String sponsor;
    private String mothersName;
    private String fathersName;
    private NativeDrivingLicenseDetails drivingLicenseDetails;
    private String firstName;
    private String lastName;
    private String fullName;
    private String visaNumber;
    private String passportNumber;
    private String sex;
    private NativeDate dateOfBirth;
    private String nationality;
    private String address;
    private String documentNumber;
    private NativeDate dateOfExpiry;
    private NativeDate dateOfIssue;
    private String vehicleOwner;
    private boolean isBackSideCaptureSupported;
    private CapturedSides capturedSides;
    private Quadrilateral location;
    private IdCaptureDocumentType documentType;
    private RegionSpecificSubtype documentSubtype;
    private String issuingCountryIso;
    private UsRealIdStatus usRealIdStatus;
    private boolean mrzDetected;

    public String getAdditionalAddressInformation() {
        return additionalAddressInformation;
    }

    public void setAdditionalAddressInformation(String value) {
        this.additionalAddressInformation = value;
    }

    public String getAdditionalNameInformation() {
        return additionalNameInformation;
    }

    public void setAdditionalNameInformation(String value) {
        this.additionalNameInformation = value;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(String value) {
        this.placeOfBirth = value;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String value) {
        this.race = value;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String value) {
        this.religion = value;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String value) {
        this.profession = value;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String value) {
        this.maritalStatus = value;
    }

    public String getResidentialStatus() {
        return residentialStatus;
    }

    public void setResidentialStatus(String value) {
        this.residentialStatus = value;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String value) {
        this.employer = value;
    }

    public String getPersonalIdNumber() {
        return personalIdNumber;
    }

    public void setPersonalIdNumber(String value) {
        this.personalIdNumber = value;
    }

    public String getDocumentAdditionalNumber() {
        return documentAdditionalNumber;
    }

    public void setDocumentAdditionalNumber(String value) {
        this.documentAdditionalNumber = value;
    }

    public String getIssuingJurisdiction() {
        return issuingJurisdiction;
    }

    public void setIssuingJurisdiction(String value) {
        this.issuingJurisdiction = value;
    }

    public String getIssuingJurisdictionIso() {
        return issuingJurisdictionIso;
    }

    public void setIssuingJurisdictionIso(String value) {
        this.issuingJurisdictionIso = value;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String value) {
        this.issuingAuthority = value;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String value) {
        this.bloodType = value;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String value) {
        this.sponsor = value;
    }

    public String getMothersName() {
        return mothersName;
    }

    public void setMothersName(String value) {
        this.mothersName = value;
    }

    public String getFathersName() {
        return fathersName;
    }

    public void setFathersName(String value) {
        this.fathersName = value;
    }

    public NativeDrivingLicenseDetails getDrivingLicenseDetails() {
        return drivingLicenseDetails;
    }

    public void setDrivingLicenseDetails(NativeDrivingLicenseDetails value) {
        this.drivingLicenseDetails = value;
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

    public String getVisaNumber() {
        return visaNumber;
    }

    public void setVisaNumber(String value) {
        this.visaNumber = value;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String value) {
        this.passportNumber = value;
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

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public void setVehicleOwner(String value) {
        this.vehicleOwner = value;
    }

    public boolean isBackSideCaptureSupported() {
        return isBackSideCaptureSupported;
    }

    public void setIsBackSideCaptureSupported(boolean value) {
        this.isBackSideCaptureSupported = value;
    }

    public CapturedSides getCapturedSides() {
        return capturedSides;
    }

    public void setCapturedSides(CapturedSides value) {
        this.capturedSides = value;
    }

    public Quadrilateral getLocation() {
        return location;
    }

    public void setLocation(Quadrilateral value) {
        this.location = value;
    }

    public IdCaptureDocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(IdCaptureDocumentType value) {
        this.documentType = value;
    }

    public RegionSpecificSubtype getDocumentSubtype() {
        return documentSubtype;
    }

    public void setDocumentSubtype(RegionSpecificSubtype value) {
        this.documentSubtype = value;
    }

    public String getIssuingCountryIso() {
        return issuingCountryIso;
    }

    public void setIssuingCountryIso(String value) {
        this.issuingCountryIso = value;
    }

    public UsRealIdStatus getUsRealIdStatus() {
        return usRealIdStatus;
    }

    public void setUsRealIdStatus(UsRealIdStatus value) {
        this.usRealIdStatus = value;
    }

    public boolean getMrzDetected() {
        return mrzDetected;
    }

    public void setMrzDetected(boolean value) {
        this.mrzDetected = value;
    }

    private final HashMap<String, Map.Entry<Quadrilateral, IdSide>> fieldLocations = new HashMap<>();

    public void setFieldLocation(String fieldName, Quadrilateral bounds, IdSide side) {
        fieldLocations.put(fieldName, new java.util.AbstractMap.SimpleEntry<>(bounds, side));
    }
}
