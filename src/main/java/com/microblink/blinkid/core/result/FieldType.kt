/*
 * Lists the kinds of data fields a successful scan can yield, as plain constants with no
 * properties or behavior of their own.
 */
package com.microblink.blinkid.core.result

/**
 * Fields that describe data extracted from document in the successful scanning session.
 */
enum class FieldType {
    /**
     * Each constant's ordinal follows its place in this list, so moving or inserting one changes
     * ordinal() and compareTo order for every constant after it.
     */
    LocalizedName,

    AdditionalAddressInformation,

    AdditionalNameInformation,

    AdditionalOptionalAddressInformation,

    AdditionalPersonalIdNumber,

    Address,

    BloodType,

    ClassEffectiveDate,

    ClassExpiryDate,

    Conditions,

    DateOfBirth,

    DateOfExpiry,

    DateOfIssue,

    DocumentAdditionalNumber,

    DocumentNumber,

    DocumentOptionalAdditionalNumber,

    Employer,

    Endorsements,

    FathersName,

    FirstName,

    FullName,

    IssuingAuthority,

    LastName,

    LicenceType,

    MaritalStatus,

    MothersName,

    Mrz,

    Nationality,

    PersonalIdNumber,

    PlaceOfBirth,

    Profession,

    Race,

    Religion,

    ResidentialStatus,

    Restrictions,

    Sex,

    Sponsor,

    VehicleClass,

    VisaType,

    DependentDateOfBirth,

    DependentDocumentNumber,

    DependentFullName,

    DependentSex,

    DocumentSubtype,

    EligibilityCategory,

    ManufacturingYear,

    Remarks,

    ResidencePermitType,

    SpecificDocumentValidity,

    VehicleOwner,

    VehicleType,

    NationalInsuranceNumber,

    CountryCode,

    /**
     * As the last constant, entries added after it leave every existing ordinal unchanged.
     */
    CertificateNumber,
}
