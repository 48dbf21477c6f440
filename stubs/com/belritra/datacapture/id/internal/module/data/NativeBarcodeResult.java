// Stand-in for the data-capture SDK's native barcodeResult holder: plain fields the engine fills
// and the public BarcodeResult reads.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.*;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeBarcodeResult {
    public static NativeBarcodeResult create() {
        return new NativeBarcodeResult();
    }

    private String version;
    private Integer aamvaVersion;
    private Integer jurisdictionVersion;
    private String sex;
    private String eyeColor;
    private String hairColor;
    private String race;
    private String address;
    private String countryOfBirth;
    private String countryOfBirthIso;
    private String nationality;
    private String placeOfBirth;
    private String endorsementsCode;
    private NativeDate cardRevisionDate;
    private String restrictionsCode;
    private String mwrFlagCode;
    private String mwrFlagDescription;
    private String exchangeFlagCode;
    private String exchangeFlagDescription;
    private String directCareFlagCode;
    private String directCareFlagDescription;
    private String commissaryFlagCode;
    private String commissaryFlagDescription;
    private NativeDate dateOfBirth;
    private String civilianHealthCareFlagCode;
    private String civilianHealthCareFlagDescription;
    private String firstNameTruncation;
    private String lastNameTruncation;
    private String middleNameTruncation;
    private String genevaConventionCategory;
    private String relationshipCode;
    private String relationshipDescription;
    private String payGrade;
    private String branchOfService;
    private String sponsorName;
    private String vehicleClass;
    private String rank;
    private NativeDate champusEffectiveDate;
    private NativeDate champusExpiryDate;
    private String citizenshipStatus;
    private String securityCode;
    private String serviceCode;
    private String bloodType;
    private ArrayList<Integer> driverRestrictionCodes;
    private ArrayList<String> categories;
    private String personalIdNumber;
    private String personalIdNumberType;
    private String ediPersonIdentifier;
    private String cardInstanceIdentifier;
    private Integer sponsorPersonDesignatorIdentifier;
    private Integer personDesignatorDocument;
    private Integer deersDependentSuffixCode;
    private Integer familySequenceNumber;
    private String sponsorFlag;
    private String payPlanCode;
    private String payPlanGradeCode;
    private String personnelCategoryCode;
    private String personDesignatorTypeCode;
    private String deersDependentSuffixDescription;
    private String personnelEntitlementConditionType;
    private String personMiddleInitial;
    private Integer heightCm;
    private Integer heightInch;
    private Integer weightLbs;
    private Integer weightKg;
    private String formNumber;
    private String iin;
    private String jpegData;
    private String rawData;
    private String issuingJurisdiction;
    private String issuingJurisdictionIso;
    private String documentCopy;
    private String documentDiscriminatorNumber;
    private String documentNumber;
    private String licenseCountryOfIssue;
    private String statusCodeDescription;
    private String driverNamePrefix;
    private String driverNameSuffix;
    private String firstName;
    private String lastName;
    private String fullName;
    private String aliasFamilyName;
    private String aliasGivenName;
    private String aliasSuffixName;
    private String middleName;
    private String firstNameWithoutMiddleName;
    private String identificationType;
    private NativeProfessionalDrivingPermit professionalDrivingPermit;
    private Boolean isRealId;
    private HashMap<String, String> dictionary;
    private NativeDate dateOfExpiry;
    private NativeDate dateOfIssue;
    private ArrayList<NativeVehicleRestriction> vehicleRestrictions;
    private String statusCode;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public Integer getAamvaVersion() {
        return aamvaVersion;
    }

    public void setAamvaVersion(Integer value) {
        this.aamvaVersion = value;
    }

    public Integer getJurisdictionVersion() {
        return jurisdictionVersion;
    }

    public void setJurisdictionVersion(Integer value) {
        this.jurisdictionVersion = value;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String value) {
        this.sex = value;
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

    public String getRace() {
        return race;
    }

    public void setRace(String value) {
        this.race = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getCountryOfBirth() {
        return countryOfBirth;
    }

    public void setCountryOfBirth(String value) {
        this.countryOfBirth = value;
    }

    public String getCountryOfBirthIso() {
        return countryOfBirthIso;
    }

    public void setCountryOfBirthIso(String value) {
        this.countryOfBirthIso = value;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String value) {
        this.nationality = value;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(String value) {
        this.placeOfBirth = value;
    }

    public String getEndorsementsCode() {
        return endorsementsCode;
    }

    public void setEndorsementsCode(String value) {
        this.endorsementsCode = value;
    }

    public NativeDate getCardRevisionDate() {
        return cardRevisionDate;
    }

    public void setCardRevisionDate(NativeDate value) {
        this.cardRevisionDate = value;
    }

    public String getRestrictionsCode() {
        return restrictionsCode;
    }

    public void setRestrictionsCode(String value) {
        this.restrictionsCode = value;
    }

    public String getMwrFlagCode() {
        return mwrFlagCode;
    }

    public void setMwrFlagCode(String value) {
        this.mwrFlagCode = value;
    }

    public String getMwrFlagDescription() {
        return mwrFlagDescription;
    }

    public void setMwrFlagDescription(String value) {
        this.mwrFlagDescription = value;
    }

    public String getExchangeFlagCode() {
        return exchangeFlagCode;
    }

    public void setExchangeFlagCode(String value) {
        this.exchangeFlagCode = value;
    }

    public String getExchangeFlagDescription() {
        return exchangeFlagDescription;
    }

    public void setExchangeFlagDescription(String value) {
        this.exchangeFlagDescription = value;
    }

    public String getDirectCareFlagCode() {
        return directCareFlagCode;
    }

    public void setDirectCareFlagCode(String value) {
        this.directCareFlagCode = value;
    }

    public String getDirectCareFlagDescription() {
        return directCareFlagDescription;
    }

    public void setDirectCareFlagDescription(String value) {
        this.directCareFlagDescription = value;
    }

    public String getCommissaryFlagCode() {
        return commissaryFlagCode;
    }

    public void setCommissaryFlagCode(String value) {
        this.commissaryFlagCode = value;
    }

    public String getCommissaryFlagDescription() {
        return commissaryFlagDescription;
    }

    public void setCommissaryFlagDescription(String value) {
        this.commissaryFlagDescription = value;
    }

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(NativeDate value) {
        this.dateOfBirth = value;
    }

    public String getCivilianHealthCareFlagCode() {
        return civilianHealthCareFlagCode;
    }

    public void setCivilianHealthCareFlagCode(String value) {
        this.civilianHealthCareFlagCode = value;
    }

    public String getCivilianHealthCareFlagDescription() {
        return civilianHealthCareFlagDescription;
    }

    public void setCivilianHealthCareFlagDescription(String value) {
        this.civilianHealthCareFlagDescription = value;
    }

    public String getFirstNameTruncation() {
        return firstNameTruncation;
    }

    public void setFirstNameTruncation(String value) {
        this.firstNameTruncation = value;
    }

    public String getLastNameTruncation() {
        return lastNameTruncation;
    }

    public void setLastNameTruncation(String value) {
        this.lastNameTruncation = value;
    }

    public String getMiddleNameTruncation() {
        return middleNameTruncation;
    }

    public void setMiddleNameTruncation(String value) {
        this.middleNameTruncation = value;
    }

    public String getGenevaConventionCategory() {
        return genevaConventionCategory;
    }

    public void setGenevaConventionCategory(String value) {
        this.genevaConventionCategory = value;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public void setRelationshipCode(String value) {
        this.relationshipCode = value;
    }

    public String getRelationshipDescription() {
        return relationshipDescription;
    }

    public void setRelationshipDescription(String value) {
        this.relationshipDescription = value;
    }

    public String getPayGrade() {
        return payGrade;
    }

    public void setPayGrade(String value) {
        this.payGrade = value;
    }

    public String getBranchOfService() {
        return branchOfService;
    }

    public void setBranchOfService(String value) {
        this.branchOfService = value;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String value) {
        this.sponsorName = value;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String value) {
        this.vehicleClass = value;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String value) {
        this.rank = value;
    }

    public NativeDate getChampusEffectiveDate() {
        return champusEffectiveDate;
    }

    public void setChampusEffectiveDate(NativeDate value) {
        this.champusEffectiveDate = value;
    }

    public NativeDate getChampusExpiryDate() {
        return champusExpiryDate;
    }

    public void setChampusExpiryDate(NativeDate value) {
        this.champusExpiryDate = value;
    }

    public String getCitizenshipStatus() {
        return citizenshipStatus;
    }

    public void setCitizenshipStatus(String value) {
        this.citizenshipStatus = value;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String value) {
        this.securityCode = value;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String value) {
        this.bloodType = value;
    }

    public ArrayList<Integer> getDriverRestrictionCodes() {
        return driverRestrictionCodes;
    }

    public void setDriverRestrictionCodes(ArrayList<Integer> value) {
        this.driverRestrictionCodes = value;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> value) {
        this.categories = value;
    }

    public String getPersonalIdNumber() {
        return personalIdNumber;
    }

    public void setPersonalIdNumber(String value) {
        this.personalIdNumber = value;
    }

    public String getPersonalIdNumberType() {
        return personalIdNumberType;
    }

    public void setPersonalIdNumberType(String value) {
        this.personalIdNumberType = value;
    }

    public String getEdiPersonIdentifier() {
        return ediPersonIdentifier;
    }

    public void setEdiPersonIdentifier(String value) {
        this.ediPersonIdentifier = value;
    }

    public String getCardInstanceIdentifier() {
        return cardInstanceIdentifier;
    }

    public void setCardInstanceIdentifier(String value) {
        this.cardInstanceIdentifier = value;
    }

    public Integer getSponsorPersonDesignatorIdentifier() {
        return sponsorPersonDesignatorIdentifier;
    }

    public void setSponsorPersonDesignatorIdentifier(Integer value) {
        this.sponsorPersonDesignatorIdentifier = value;
    }

    public Integer getPersonDesignatorDocument() {
        return personDesignatorDocument;
    }

    public void setPersonDesignatorDocument(Integer value) {
        this.personDesignatorDocument = value;
    }

    public Integer getDeersDependentSuffixCode() {
        return deersDependentSuffixCode;
    }

    public void setDeersDependentSuffixCode(Integer value) {
        this.deersDependentSuffixCode = value;
    }

    public Integer getFamilySequenceNumber() {
        return familySequenceNumber;
    }

    public void setFamilySequenceNumber(Integer value) {
        this.familySequenceNumber = value;
    }

    public String getSponsorFlag() {
        return sponsorFlag;
    }

    public void setSponsorFlag(String value) {
        this.sponsorFlag = value;
    }

    public String getPayPlanCode() {
        return payPlanCode;
    }

    public void setPayPlanCode(String value) {
        this.payPlanCode = value;
    }

    public String getPayPlanGradeCode() {
        return payPlanGradeCode;
    }

    public void setPayPlanGradeCode(String value) {
        this.payPlanGradeCode = value;
    }

    public String getPersonnelCategoryCode() {
        return personnelCategoryCode;
    }

    public void setPersonnelCategoryCode(String value) {
        this.personnelCategoryCode = value;
    }

    public String getPersonDesignatorTypeCode() {
        return personDesignatorTypeCode;
    }

    public void setPersonDesignatorTypeCode(String value) {
        this.personDesignatorTypeCode = value;
    }

    public String getDeersDependentSuffixDescription() {
        return deersDependentSuffixDescription;
    }

    public void setDeersDependentSuffixDescription(String value) {
        this.deersDependentSuffixDescription = value;
    }

    public String getPersonnelEntitlementConditionType() {
        return personnelEntitlementConditionType;
    }

    public void setPersonnelEntitlementConditionType(String value) {
        this.personnelEntitlementConditionType = value;
    }

    public String getPersonMiddleInitial() {
        return personMiddleInitial;
    }

    public void setPersonMiddleInitial(String value) {
        this.personMiddleInitial = value;
    }

    public Integer getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(Integer value) {
        this.heightCm = value;
    }

    public Integer getHeightInch() {
        return heightInch;
    }

    public void setHeightInch(Integer value) {
        this.heightInch = value;
    }

    public Integer getWeightLbs() {
        return weightLbs;
    }

    public void setWeightLbs(Integer value) {
        this.weightLbs = value;
    }

    public Integer getWeightKg() {
        return weightKg;
    }

    public void setWeightKg(Integer value) {
        this.weightKg = value;
    }

    public String getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(String value) {
        this.formNumber = value;
    }

    public String getIin() {
        return iin;
    }

    public void setIin(String value) {
        this.iin = value;
    }

    public String getJpegData() {
        return jpegData;
    }

    public void setJpegData(String value) {
        this.jpegData = value;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String value) {
        this.rawData = value;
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

    public String getDocumentCopy() {
        return documentCopy;
    }

    public void setDocumentCopy(String value) {
        this.documentCopy = value;
    }

    public String getDocumentDiscriminatorNumber() {
        return documentDiscriminatorNumber;
    }

    public void setDocumentDiscriminatorNumber(String value) {
        this.documentDiscriminatorNumber = value;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String value) {
        this.documentNumber = value;
    }

    public String getLicenseCountryOfIssue() {
        return licenseCountryOfIssue;
    }

    public void setLicenseCountryOfIssue(String value) {
        this.licenseCountryOfIssue = value;
    }

    public String getStatusCodeDescription() {
        return statusCodeDescription;
    }

    public void setStatusCodeDescription(String value) {
        this.statusCodeDescription = value;
    }

    public String getDriverNamePrefix() {
        return driverNamePrefix;
    }

    public void setDriverNamePrefix(String value) {
        this.driverNamePrefix = value;
    }

    public String getDriverNameSuffix() {
        return driverNameSuffix;
    }

    public void setDriverNameSuffix(String value) {
        this.driverNameSuffix = value;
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

    public String getAliasFamilyName() {
        return aliasFamilyName;
    }

    public void setAliasFamilyName(String value) {
        this.aliasFamilyName = value;
    }

    public String getAliasGivenName() {
        return aliasGivenName;
    }

    public void setAliasGivenName(String value) {
        this.aliasGivenName = value;
    }

    public String getAliasSuffixName() {
        return aliasSuffixName;
    }

    public void setAliasSuffixName(String value) {
        this.aliasSuffixName = value;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String value) {
        this.middleName = value;
    }

    public String getFirstNameWithoutMiddleName() {
        return firstNameWithoutMiddleName;
    }

    public void setFirstNameWithoutMiddleName(String value) {
        this.firstNameWithoutMiddleName = value;
    }

    public String getIdentificationType() {
        return identificationType;
    }

    public void setIdentificationType(String value) {
        this.identificationType = value;
    }

    public NativeProfessionalDrivingPermit getProfessionalDrivingPermit() {
        return professionalDrivingPermit;
    }

    public void setProfessionalDrivingPermit(NativeProfessionalDrivingPermit value) {
        this.professionalDrivingPermit = value;
    }

    public Boolean isRealId() {
        return isRealId;
    }

    public void setIsRealId(Boolean value) {
        this.isRealId = value;
    }

    public HashMap<String, String> getDictionary() {
        return dictionary;
    }

    public void setDictionary(HashMap<String, String> value) {
        this.dictionary = value;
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

    public ArrayList<NativeVehicleRestriction> getVehicleRestrictions() {
        return vehicleRestrictions;
    }

    public void setVehicleRestrictions(ArrayList<NativeVehicleRestriction> value) {
        this.vehicleRestrictions = value;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String value) {
        this.statusCode = value;
    }

}
