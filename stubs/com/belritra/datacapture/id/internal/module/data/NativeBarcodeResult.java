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

    public Integer getAamvaVersion() {
        return aamvaVersion;
    }

    public Integer getJurisdictionVersion() {
        return jurisdictionVersion;
    }

    public String getSex() {
        return sex;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getRace() {
        return race;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryOfBirth() {
        return countryOfBirth;
    }

    public String getCountryOfBirthIso() {
        return countryOfBirthIso;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getEndorsementsCode() {
        return endorsementsCode;
    }

    public NativeDate getCardRevisionDate() {
        return cardRevisionDate;
    }

    public String getRestrictionsCode() {
        return restrictionsCode;
    }

    public String getMwrFlagCode() {
        return mwrFlagCode;
    }

    public String getMwrFlagDescription() {
        return mwrFlagDescription;
    }

    public String getExchangeFlagCode() {
        return exchangeFlagCode;
    }

    public String getExchangeFlagDescription() {
        return exchangeFlagDescription;
    }

    public String getDirectCareFlagCode() {
        return directCareFlagCode;
    }

    public String getDirectCareFlagDescription() {
        return directCareFlagDescription;
    }

    public String getCommissaryFlagCode() {
        return commissaryFlagCode;
    }

    public String getCommissaryFlagDescription() {
        return commissaryFlagDescription;
    }

    public NativeDate getDateOfBirth() {
        return dateOfBirth;
    }

    public String getCivilianHealthCareFlagCode() {
        return civilianHealthCareFlagCode;
    }

    public String getCivilianHealthCareFlagDescription() {
        return civilianHealthCareFlagDescription;
    }

    public String getFirstNameTruncation() {
        return firstNameTruncation;
    }

    public String getLastNameTruncation() {
        return lastNameTruncation;
    }

    public String getMiddleNameTruncation() {
        return middleNameTruncation;
    }

    public String getGenevaConventionCategory() {
        return genevaConventionCategory;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public String getRelationshipDescription() {
        return relationshipDescription;
    }

    public String getPayGrade() {
        return payGrade;
    }

    public String getBranchOfService() {
        return branchOfService;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public String getRank() {
        return rank;
    }

    public NativeDate getChampusEffectiveDate() {
        return champusEffectiveDate;
    }

    public NativeDate getChampusExpiryDate() {
        return champusExpiryDate;
    }

    public String getCitizenshipStatus() {
        return citizenshipStatus;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getBloodType() {
        return bloodType;
    }

    public ArrayList<Integer> getDriverRestrictionCodes() {
        return driverRestrictionCodes;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getPersonalIdNumber() {
        return personalIdNumber;
    }

    public String getPersonalIdNumberType() {
        return personalIdNumberType;
    }

    public String getEdiPersonIdentifier() {
        return ediPersonIdentifier;
    }

    public String getCardInstanceIdentifier() {
        return cardInstanceIdentifier;
    }

    public Integer getSponsorPersonDesignatorIdentifier() {
        return sponsorPersonDesignatorIdentifier;
    }

    public Integer getPersonDesignatorDocument() {
        return personDesignatorDocument;
    }

    public Integer getDeersDependentSuffixCode() {
        return deersDependentSuffixCode;
    }

    public Integer getFamilySequenceNumber() {
        return familySequenceNumber;
    }

    public String getSponsorFlag() {
        return sponsorFlag;
    }

    public String getPayPlanCode() {
        return payPlanCode;
    }

    public String getPayPlanGradeCode() {
        return payPlanGradeCode;
    }

    public String getPersonnelCategoryCode() {
        return personnelCategoryCode;
    }

    public String getPersonDesignatorTypeCode() {
        return personDesignatorTypeCode;
    }

    public String getDeersDependentSuffixDescription() {
        return deersDependentSuffixDescription;
    }

    public String getPersonnelEntitlementConditionType() {
        return personnelEntitlementConditionType;
    }

    public String getPersonMiddleInitial() {
        return personMiddleInitial;
    }

    public Integer getHeightCm() {
        return heightCm;
    }

    public Integer getHeightInch() {
        return heightInch;
    }

    public Integer getWeightLbs() {
        return weightLbs;
    }

    public Integer getWeightKg() {
        return weightKg;
    }

    public String getFormNumber() {
        return formNumber;
    }

    public String getIin() {
        return iin;
    }

    public String getJpegData() {
        return jpegData;
    }

    public String getRawData() {
        return rawData;
    }

    public String getIssuingJurisdiction() {
        return issuingJurisdiction;
    }

    public String getIssuingJurisdictionIso() {
        return issuingJurisdictionIso;
    }

    public String getDocumentCopy() {
        return documentCopy;
    }

    public String getDocumentDiscriminatorNumber() {
        return documentDiscriminatorNumber;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getLicenseCountryOfIssue() {
        return licenseCountryOfIssue;
    }

    public String getStatusCodeDescription() {
        return statusCodeDescription;
    }

    public String getDriverNamePrefix() {
        return driverNamePrefix;
    }

    public String getDriverNameSuffix() {
        return driverNameSuffix;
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

    public String getAliasFamilyName() {
        return aliasFamilyName;
    }

    public String getAliasGivenName() {
        return aliasGivenName;
    }

    public String getAliasSuffixName() {
        return aliasSuffixName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getFirstNameWithoutMiddleName() {
        return firstNameWithoutMiddleName;
    }

    public String getIdentificationType() {
        return identificationType;
    }

    public NativeProfessionalDrivingPermit getProfessionalDrivingPermit() {
        return professionalDrivingPermit;
    }

    public Boolean isRealId() {
        return isRealId;
    }

    public HashMap<String, String> getDictionary() {
        return dictionary;
    }

    public NativeDate getDateOfExpiry() {
        return dateOfExpiry;
    }

    public NativeDate getDateOfIssue() {
        return dateOfIssue;
    }

    public ArrayList<NativeVehicleRestriction> getVehicleRestrictions() {
        return vehicleRestrictions;
    }

    public String getStatusCode() {
        return statusCode;
    }

}
