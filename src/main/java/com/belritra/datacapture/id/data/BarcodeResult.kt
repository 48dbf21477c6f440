/*
 * Wraps a single NativeBarcodeResult and exposes its fields as read-only Kotlin properties. None
 * of them is stored: each is computed on every read by delegating to the native object. Dates, the
 * professional driving permit and vehicle restrictions are converted into this package's types
 * during that read, and nullable native collections become empty collections. Instances can only
 * be built through the companion fromNative, which hands the native object to the private
 * constructor. Equality and hashing cover the wrapped native object together with every exposed
 * property, so both overrides must be extended whenever a property is added.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeBarcodeResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * The constructor is private, so the companion fromNative is the only way to obtain an instance.
 * The privately held nativeResult is the single source for every property below. Nothing is
 * cached, so two reads of the same property both go back to the native object and repeat any
 * conversion.
 */
@Mockable
class BarcodeResult private constructor(
    private val nativeResult: NativeBarcodeResult
) {

    /**
     * Version fields pass straight through. A null means the native result supplied no value, and
     * the Int ones are not parsed or range-checked here.
     */
    val version: String? get() = nativeResult.version
    val aamvaVersion: Int? get() = nativeResult.aamvaVersion
    val jurisdictionVersion: Int? get() = nativeResult.jurisdictionVersion

    val sex: String? get() = nativeResult.sex
    val eyeColor: String? get() = nativeResult.eyeColor
    val hairColor: String? get() = nativeResult.hairColor

    val race: String? get() = nativeResult.race
    val address: String? get() = nativeResult.address

    val countryOfBirth: String? get() = nativeResult.countryOfBirth
    val countryOfBirthIso: String? get() = nativeResult.countryOfBirthIso

    val nationality: String? get() = nativeResult.nationality
    val placeOfBirth: String? get() = nativeResult.placeOfBirth
    val endorsementsCode: String? get() = nativeResult.endorsementsCode
    /**
     * Only a non-null native date is converted with toDateResult, so a missing date stays null
     * instead of becoming a DateResult. The same pattern is used for dateOfBirth, the two champus
     * dates, dateOfExpiry and dateOfIssue.
     */
    val cardRevisionDate: DateResult? get() = nativeResult.cardRevisionDate?.toDateResult()
    val restrictionsCode: String? get() = nativeResult.restrictionsCode

    val mwrFlagCode: String? get() = nativeResult.mwrFlagCode
    val mwrFlagDescription: String? get() = nativeResult.mwrFlagDescription
    val exchangeFlagCode: String? get() = nativeResult.exchangeFlagCode
    val exchangeFlagDescription: String? get() = nativeResult.exchangeFlagDescription

    val directCareFlagCode: String? get() = nativeResult.directCareFlagCode
    val directCareFlagDescription: String? get() = nativeResult.directCareFlagDescription

    val commissaryFlagCode: String? get() = nativeResult.commissaryFlagCode
    val commissaryFlagDescription: String? get() = nativeResult.commissaryFlagDescription

    val dateOfBirth: DateResult? get() = nativeResult.dateOfBirth?.toDateResult()
    val civilianHealthCareFlagCode: String? get() = nativeResult.civilianHealthCareFlagCode
    val civilianHealthCareFlagDescription: String? get() = nativeResult.civilianHealthCareFlagDescription

    val firstNameTruncation: String? get() = nativeResult.firstNameTruncation
    val lastNameTruncation: String? get() = nativeResult.lastNameTruncation
    val middleNameTruncation: String? get() = nativeResult.middleNameTruncation

    val genevaConventionCategory: String? get() = nativeResult.genevaConventionCategory
    val relationshipCode: String? get() = nativeResult.relationshipCode
    val relationshipDescription: String? get() = nativeResult.relationshipDescription

    val payGrade: String? get() = nativeResult.payGrade
    val branchOfService: String? get() = nativeResult.branchOfService
    /**
     * The public name differs from the native one: this property reads nativeResult.sponsorName,
     * so a search for servicingSponsorName in the native type finds nothing.
     */
    val servicingSponsorName: String? get() = nativeResult.sponsorName

    val vehicleClass: String? get() = nativeResult.vehicleClass

    val rank: String? get() = nativeResult.rank

    val champusEffectiveDate: DateResult? get() = nativeResult.champusEffectiveDate?.toDateResult()
    val champusExpiryDate: DateResult? get() = nativeResult.champusExpiryDate?.toDateResult()

    val citizenshipStatus: String? get() = nativeResult.citizenshipStatus
    val securityCode: String? get() = nativeResult.securityCode
    val serviceCode: String? get() = nativeResult.serviceCode

    val bloodType: String? get() = nativeResult.bloodType

    /**
     * Unlike the scalar properties, the two list properties never return null, because an absent
     * native list becomes emptyList. Callers therefore cannot tell an absent list from an empty
     * one; for example, a native value of null and a native empty list both yield a size of 0.
     */
    val driverRestrictionCodes: List<Int> get() = nativeResult.driverRestrictionCodes ?: emptyList()
    val categories: List<String> get() = nativeResult.categories ?: emptyList()

    val personalIdNumber: String? get() = nativeResult.personalIdNumber
    val personalIdNumberType: String? get() = nativeResult.personalIdNumberType

    val ediPersonIdentifier: String? get() = nativeResult.ediPersonIdentifier
    val cardInstanceIdentifier: String? get() = nativeResult.cardInstanceIdentifier
    val sponsorPersonDesignatorIdentifier: Int? get() = nativeResult.sponsorPersonDesignatorIdentifier
    val personDesignatorDocument: Int? get() = nativeResult.personDesignatorDocument
    val deersDependentSuffixCode: Int? get() = nativeResult.deersDependentSuffixCode
    val familySequenceNumber: Int? get() = nativeResult.familySequenceNumber
    /**
     * Another renamed mapping: relationshipType reads nativeResult.sponsorFlag and exposes it as a
     * nullable String.
     */
    val relationshipType: String? get() = nativeResult.sponsorFlag
    val payPlanCode: String? get() = nativeResult.payPlanCode
    val payPlanGradeCode: String? get() = nativeResult.payPlanGradeCode
    val personnelCategoryCode: String? get() = nativeResult.personnelCategoryCode

    val personDesignatorTypeCode: String? get() = nativeResult.personDesignatorTypeCode
    val deersDependentSuffixDescription: String? get() = nativeResult.deersDependentSuffixDescription
    val personnelEntitlementConditionType: String? get() = nativeResult.personnelEntitlementConditionType
    val personMiddleInitial: String? get() = nativeResult.personMiddleInitial

    /**
     * Metric and imperial height and weight are read independently from the native object, and
     * this class does no unit conversion. So heightCm can be set while heightInch is null, or the
     * reverse.
     */
    val heightCm: Int? get() = nativeResult.heightCm
    val heightInch: Int? get() = nativeResult.heightInch
    val weightLbs: Int? get() = nativeResult.weightLbs
    val weightKg: Int? get() = nativeResult.weightKg

    val formNumber: String? get() = nativeResult.formNumber
    val iin: String? get() = nativeResult.iin
    val jpegData: String? get() = nativeResult.jpegData
    val rawData: String? get() = nativeResult.rawData
    val issuingJurisdiction: String? get() = nativeResult.issuingJurisdiction
    val issuingJurisdictionIso: String? get() = nativeResult.issuingJurisdictionIso
    val documentCopy: String? get() = nativeResult.documentCopy
    val documentDiscriminatorNumber: String? get() = nativeResult.documentDiscriminatorNumber
    val documentNumber: String? get() = nativeResult.documentNumber
    val licenseCountryOfIssue: String? get() = nativeResult.licenseCountryOfIssue
    val statusCodeDescription: String? get() = nativeResult.statusCodeDescription
    val driverNamePrefix: String? get() = nativeResult.driverNamePrefix
    val driverNameSuffix: String? get() = nativeResult.driverNameSuffix
    val firstName: String? get() = nativeResult.firstName
    val lastName: String? get() = nativeResult.lastName
    val fullName: String? get() = nativeResult.fullName
    val aliasFamilyName: String? get() = nativeResult.aliasFamilyName
    val aliasGivenName: String? get() = nativeResult.aliasGivenName
    val aliasSuffixName: String? get() = nativeResult.aliasSuffixName
    val middleName: String? get() = nativeResult.middleName
    val firstNameWithoutMiddleName: String? get() = nativeResult.firstNameWithoutMiddleName

    val identificationType: String? get() = nativeResult.identificationType
    /**
     * The let block runs only when the native permit is non-null.
     * ProfessionalDrivingPermit.fromNative is therefore never called with null, and a missing
     * permit surfaces as null.
     */
    val professionalDrivingPermit: ProfessionalDrivingPermit?
        get() = nativeResult.professionalDrivingPermit?.let { ProfessionalDrivingPermit.fromNative(it) }

    /**
     * Kept as a nullable Boolean, giving three states: true, false, or null when the native result
     * has no value for it.
     */
    val isRealId: Boolean? get() = nativeResult.isRealId

    /**
     * The native dictionary is converted with toMap on each read, and null becomes an empty map,
     * so this property is never null.
     */
    val dictionary: Map<String, String> get() = nativeResult.dictionary?.toMap() ?: emptyMap()

    val dateOfExpiry: DateResult? get() = nativeResult.dateOfExpiry?.toDateResult()

    val dateOfIssue: DateResult? get() = nativeResult.dateOfIssue?.toDateResult()

    /**
     * Each native restriction is wrapped with VehicleRestriction.fromNative in the original order.
     * A null native list yields emptyList rather than null, matching the other collection
     * properties.
     */
    val vehicleRestrictions: List<VehicleRestriction>
        get() = nativeResult.vehicleRestrictions?.map {
            VehicleRestriction.fromNative(it)
        } ?: emptyList()

    val statusCode: String? get() = nativeResult.statusCode

    /**
     * Two results are equal only when their wrapped native objects are equal and every public
     * property also compares equal. The properties are checked one by one, returning early on the
     * first difference.
     */
    override fun equals(other: Any?): Boolean {
        // The identity short-circuit skips the long property walk when an instance is compared
        // with itself.
        if (this === other) return true
        // Comparing javaClass rather than using an is-check means an instance of a subclass never
        // equals a plain BarcodeResult. A null other also returns false here, because
        // other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail after the class check above. It is needed to reach
        // other.nativeResult, which is private to this class.
        other as BarcodeResult

        // Native equality is checked first, so the later comparisons run only for results whose
        // native objects already match. Those comparisons still go through the getters, so each
        // date, list and map conversion is done again for both sides.
        if (nativeResult != other.nativeResult) return false
        if (version != other.version) return false
        if (aamvaVersion != other.aamvaVersion) return false
        if (jurisdictionVersion != other.jurisdictionVersion) return false
        if (sex != other.sex) return false
        if (eyeColor != other.eyeColor) return false
        if (hairColor != other.hairColor) return false
        if (race != other.race) return false
        if (address != other.address) return false
        if (countryOfBirth != other.countryOfBirth) return false
        if (countryOfBirthIso != other.countryOfBirthIso) return false
        if (nationality != other.nationality) return false
        if (placeOfBirth != other.placeOfBirth) return false
        if (endorsementsCode != other.endorsementsCode) return false
        if (cardRevisionDate != other.cardRevisionDate) return false
        if (restrictionsCode != other.restrictionsCode) return false
        if (mwrFlagCode != other.mwrFlagCode) return false
        if (mwrFlagDescription != other.mwrFlagDescription) return false
        if (exchangeFlagCode != other.exchangeFlagCode) return false
        if (exchangeFlagDescription != other.exchangeFlagDescription) return false
        if (directCareFlagCode != other.directCareFlagCode) return false
        if (directCareFlagDescription != other.directCareFlagDescription) return false
        if (commissaryFlagCode != other.commissaryFlagCode) return false
        if (commissaryFlagDescription != other.commissaryFlagDescription) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (civilianHealthCareFlagCode != other.civilianHealthCareFlagCode) return false
        if (civilianHealthCareFlagDescription != other.civilianHealthCareFlagDescription) return false
        if (firstNameTruncation != other.firstNameTruncation) return false
        if (lastNameTruncation != other.lastNameTruncation) return false
        if (middleNameTruncation != other.middleNameTruncation) return false
        if (genevaConventionCategory != other.genevaConventionCategory) return false
        if (relationshipCode != other.relationshipCode) return false
        if (relationshipDescription != other.relationshipDescription) return false
        if (payGrade != other.payGrade) return false
        if (branchOfService != other.branchOfService) return false
        if (servicingSponsorName != other.servicingSponsorName) return false
        if (vehicleClass != other.vehicleClass) return false
        if (rank != other.rank) return false
        if (champusEffectiveDate != other.champusEffectiveDate) return false
        if (champusExpiryDate != other.champusExpiryDate) return false
        if (citizenshipStatus != other.citizenshipStatus) return false
        if (securityCode != other.securityCode) return false
        if (serviceCode != other.serviceCode) return false
        if (bloodType != other.bloodType) return false
        // Lists compare element by element, in order. Equality of vehicleRestrictions below
        // therefore also depends on VehicleRestriction's own equals, and the date properties
        // depend on DateResult's equals.
        if (driverRestrictionCodes != other.driverRestrictionCodes) return false
        if (categories != other.categories) return false
        if (personalIdNumber != other.personalIdNumber) return false
        if (personalIdNumberType != other.personalIdNumberType) return false
        if (ediPersonIdentifier != other.ediPersonIdentifier) return false
        if (cardInstanceIdentifier != other.cardInstanceIdentifier) return false
        if (sponsorPersonDesignatorIdentifier != other.sponsorPersonDesignatorIdentifier) return false
        if (personDesignatorDocument != other.personDesignatorDocument) return false
        if (deersDependentSuffixCode != other.deersDependentSuffixCode) return false
        if (familySequenceNumber != other.familySequenceNumber) return false
        if (relationshipType != other.relationshipType) return false
        if (payPlanCode != other.payPlanCode) return false
        if (payPlanGradeCode != other.payPlanGradeCode) return false
        if (personnelCategoryCode != other.personnelCategoryCode) return false
        if (personDesignatorTypeCode != other.personDesignatorTypeCode) return false
        if (deersDependentSuffixDescription != other.deersDependentSuffixDescription) return false
        if (personnelEntitlementConditionType != other.personnelEntitlementConditionType) return false
        if (personMiddleInitial != other.personMiddleInitial) return false
        if (heightCm != other.heightCm) return false
        if (heightInch != other.heightInch) return false
        if (weightLbs != other.weightLbs) return false
        if (weightKg != other.weightKg) return false
        if (formNumber != other.formNumber) return false
        if (iin != other.iin) return false
        if (jpegData != other.jpegData) return false
        if (rawData != other.rawData) return false
        if (issuingJurisdiction != other.issuingJurisdiction) return false
        if (issuingJurisdictionIso != other.issuingJurisdictionIso) return false
        if (documentCopy != other.documentCopy) return false
        if (documentDiscriminatorNumber != other.documentDiscriminatorNumber) return false
        if (documentNumber != other.documentNumber) return false
        if (licenseCountryOfIssue != other.licenseCountryOfIssue) return false
        if (statusCodeDescription != other.statusCodeDescription) return false
        if (driverNamePrefix != other.driverNamePrefix) return false
        if (driverNameSuffix != other.driverNameSuffix) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (fullName != other.fullName) return false
        if (aliasFamilyName != other.aliasFamilyName) return false
        if (aliasGivenName != other.aliasGivenName) return false
        if (aliasSuffixName != other.aliasSuffixName) return false
        if (middleName != other.middleName) return false
        if (firstNameWithoutMiddleName != other.firstNameWithoutMiddleName) return false
        // Map equality ignores entry order and compares key-value pairs, so two dictionaries
        // holding the same pairs in a different insertion order are equal.
        if (dictionary != other.dictionary) return false
        if (identificationType != other.identificationType) return false
        if (professionalDrivingPermit != other.professionalDrivingPermit) return false
        if (isRealId != other.isRealId) return false
        if (dateOfExpiry != other.dateOfExpiry) return false
        if (dateOfIssue != other.dateOfIssue) return false
        if (vehicleRestrictions != other.vehicleRestrictions) return false
        if (statusCode != other.statusCode) return false

        // Reaching this point means no property differed.
        return true
    }

    /**
     * Builds the hash by starting from the native object's hash and folding in each property with
     * a multiply-by-31-then-add step. The fixed order differs from the order in equals, which
     * changes only the numeric value, not correctness. Every value compared in equals is folded in
     * here, so equal instances hash equally; a property added to equals must be added here too.
     */
    override fun hashCode(): Int {
        // Int arithmetic wraps silently on overflow, and the result is used only as a mixed hash
        // value, not as a count.
        var result = nativeResult.hashCode()
        // Nullable Int properties are added directly, with null counted as 0. Worked example: if
        // the native hash were 5 and aamvaVersion were 8, result becomes 31 * 5 + 8 = 163; with
        // aamvaVersion null it would be 155. A null and a 0 therefore contribute the same amount.
        result = 31 * result + (aamvaVersion ?: 0)
        result = 31 * result + (aliasFamilyName?.hashCode() ?: 0)
        result = 31 * result + (aliasGivenName?.hashCode() ?: 0)
        result = 31 * result + (aliasSuffixName?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (branchOfService?.hashCode() ?: 0)
        result = 31 * result + (cardInstanceIdentifier?.hashCode() ?: 0)
        result = 31 * result + (cardRevisionDate?.hashCode() ?: 0)
        // categories is never null, so its hash is taken directly. An empty list contributes the
        // hash of an empty list, the same as when the native list is absent.
        result = 31 * result + categories.hashCode()
        result = 31 * result + (champusEffectiveDate?.hashCode() ?: 0)
        result = 31 * result + (champusExpiryDate?.hashCode() ?: 0)
        result = 31 * result + (citizenshipStatus?.hashCode() ?: 0)
        result = 31 * result + (civilianHealthCareFlagCode?.hashCode() ?: 0)
        result = 31 * result + (civilianHealthCareFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (commissaryFlagCode?.hashCode() ?: 0)
        result = 31 * result + (commissaryFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (countryOfBirth?.hashCode() ?: 0)
        result = 31 * result + (countryOfBirthIso?.hashCode() ?: 0)
        result = 31 * result + (deersDependentSuffixCode ?: 0)
        result = 31 * result + (deersDependentSuffixDescription?.hashCode() ?: 0)
        result = 31 * result + (directCareFlagCode?.hashCode() ?: 0)
        result = 31 * result + (directCareFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (documentCopy?.hashCode() ?: 0)
        result = 31 * result + (documentDiscriminatorNumber?.hashCode() ?: 0)
        result = 31 * result + (driverNamePrefix?.hashCode() ?: 0)
        result = 31 * result + (driverNameSuffix?.hashCode() ?: 0)
        result = 31 * result + driverRestrictionCodes.hashCode()
        result = 31 * result + (ediPersonIdentifier?.hashCode() ?: 0)
        result = 31 * result + (endorsementsCode?.hashCode() ?: 0)
        result = 31 * result + (exchangeFlagCode?.hashCode() ?: 0)
        result = 31 * result + (exchangeFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (eyeColor?.hashCode() ?: 0)
        result = 31 * result + (familySequenceNumber ?: 0)
        result = 31 * result + (firstNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (firstNameWithoutMiddleName?.hashCode() ?: 0)
        result = 31 * result + (formNumber?.hashCode() ?: 0)
        result = 31 * result + (genevaConventionCategory?.hashCode() ?: 0)
        result = 31 * result + (hairColor?.hashCode() ?: 0)
        result = 31 * result + (heightCm ?: 0)
        result = 31 * result + (heightInch ?: 0)
        result = 31 * result + (iin?.hashCode() ?: 0)
        result = 31 * result + (identificationType?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdiction?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (jpegData?.hashCode() ?: 0)
        result = 31 * result + (jurisdictionVersion ?: 0)
        result = 31 * result + (lastNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (licenseCountryOfIssue?.hashCode() ?: 0)
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (middleNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (mwrFlagCode?.hashCode() ?: 0)
        result = 31 * result + (mwrFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (payGrade?.hashCode() ?: 0)
        result = 31 * result + (payPlanCode?.hashCode() ?: 0)
        result = 31 * result + (payPlanGradeCode?.hashCode() ?: 0)
        result = 31 * result + (personDesignatorDocument ?: 0)
        result = 31 * result + (personDesignatorTypeCode?.hashCode() ?: 0)
        result = 31 * result + (personMiddleInitial?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumberType?.hashCode() ?: 0)
        result = 31 * result + (personnelCategoryCode?.hashCode() ?: 0)
        result = 31 * result + (personnelEntitlementConditionType?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        // The permit is rebuilt by fromNative on each read. This term stays the same across calls
        // only to the extent that ProfessionalDrivingPermit's hashCode follows its content.
        result = 31 * result + (professionalDrivingPermit?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (rank?.hashCode() ?: 0)
        result = 31 * result + (rawData?.hashCode() ?: 0)
        result = 31 * result + (relationshipCode?.hashCode() ?: 0)
        result = 31 * result + (relationshipDescription?.hashCode() ?: 0)
        result = 31 * result + (restrictionsCode?.hashCode() ?: 0)
        result = 31 * result + (securityCode?.hashCode() ?: 0)
        result = 31 * result + (serviceCode?.hashCode() ?: 0)
        result = 31 * result + (relationshipType?.hashCode() ?: 0)
        result = 31 * result + (servicingSponsorName?.hashCode() ?: 0)
        result = 31 * result + (sponsorPersonDesignatorIdentifier ?: 0)
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + (statusCodeDescription?.hashCode() ?: 0)
        result = 31 * result + (vehicleClass?.hashCode() ?: 0)
        result = 31 * result + vehicleRestrictions.hashCode()
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (weightKg ?: 0)
        result = 31 * result + (weightLbs ?: 0)
        // isRealId uses Boolean's hashCode, so true and false give different terms, and null gives
        // 0.
        result = 31 * result + (isRealId?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        // dictionary is folded in last. Since it is never null, its map hash is used directly, and
        // that hash does not depend on entry order.
        result = 31 * result + dictionary.hashCode()
        return result
    }

    companion object {
        /**
         * Wraps the given native object by reference, without validating its fields. Later
         * property reads reflect whatever the native object returns at the time of each read.
         */
        fun fromNative(nativeImpl: NativeBarcodeResult) = BarcodeResult(nativeImpl)
    }
}
