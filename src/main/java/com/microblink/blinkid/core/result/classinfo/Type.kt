package com.microblink.blinkid.core.result.classinfo

/**
 * Represents a document type.
 */
public enum class Type {

    /**
     * Unknown document type.
     */
    None,

    /**
     * Consular ID document type.
     */
    ConsularId,

    /**
     * Driver's license document type.
     */
    Dl,

    /**
     * Driver's license & public services card (PSC) document type.
     */
    DlPublicServicesCard,

    /**
     * Employment pass document type.
     */
    EmploymentPass,

    /**
     * FIN card document type.
     */
    FinCard,

    /**
     * ID document type.
     */
    Id,

    /**
     * Multipurpose ID document type.
     */
    MultipurposeId,

    /**
     * MyKad (ID) document type.
     */
    MyKad,

    /**
     * MyKid (ID) document type.
     */
    MyKid,

    /**
     * MyPR (ID) document type.
     */
    MyPr,

    /**
     * MyTentera (ID) document type.
     */
    MyTentera,

    /**
     * PAN card document type.
     */
    PanCard,

    /**
     * Professional ID document type.
     */
    ProfessionalId,

    /**
     * Public services card (PSC) document type.
     */
    PublicServicesCard,

    /**
     * Residence permit document type.
     */
    ResidencePermit,

    /**
     * Resident ID document type.
     */
    ResidentId,

    /**
     * Temporary residence permit document type.
     */
    TemporaryResidencePermit,

    /**
     * Voter ID document type.
     */
    VoterId,

    /**
     * Work permit document type.
     */
    WorkPermit,

    /**
     * iKad document type.
     */
    IKad,

    /**
     * Military ID document type.
     */
    MilitaryId,

    /**
     * MyKAS ID document type.
     */
    MyKas,

    /**
     * Social Security Card document type.
     */
    SocialSecurityCard,

    /**
     * Health Insurance Card document type.
     */
    HealthInsuranceCard,

    /**
     * Passport document type.
     */
    Passport,

    /**
     * SPass document type.
     */
    SPass,

    /**
     * Address card document type.
     */
    AddressCard,

    /**
     * Alien ID document type.
     */
    AlienId,

    /**
     * Alien passport document type.
     */
    AlienPassport,

    /**
     * Green card document type.
     */
    GreenCard,

    /**
     * Minor's ID document type.
     */
    MinorsId,

    /**
     * Postal ID document type.
     */
    PostalId,

    /**
     * Professional DL document type.
     */
    ProfessionalDl,

    /**
     * Tax ID document type.
     */
    TaxId,

    /**
     * Weapon permit document type.
     */
    WeaponPermit,

    /**
     * Visa document type.
     */
    Visa,

    /**
     * Border Crossing Card document type.
     */
    BorderCrossingCard,

    /**
     * Driver Card document type.
     */
    DriverCard,

    /**
     * Global Entry Card document type.
     */
    GlobalEntryCard,

    /**
     * MyPolis document type.
     */
    MyPolis,

    /**
     * Nexus Card document type.
     */
    NexusCard,

    /**
     * Passport Card document type.
     */
    PassportCard,

    /**
     * Proof of Age Card document type.
     */
    ProofOfAgeCard,

    /**
     * Refugee ID document type.
     */
    RefugeeId,

    /**
     * Tribal ID document type.
     */
    TribalId,

    /**
     * Veteran ID document type.
     */
    VeteranId,

    /**
     * Citizenship Certificate document type.
     */
    CitizenshipCertificate,

    /**
     * MyNumberCard document type.
     */
    MyNumberCard,

    /**
     * Consular pssport document type.
     */
    ConsularPassport,

    /**
     * Minor's passport document type.
     */
    MinorsPassport,

    /**
     * Minor's public services card (PSC) document type.
     */
    MinorsPublicServicesCard,

    /**
     * Driving privilege card document type.
     */
    DrivingPrivilegeCard,

    /**
     * Asylum request document type.
     */
    AsylumRequest,

    /**
     * Driver qualification card document type.
     */
    DriverQualificationCard,

    /**
     * Provisional driver's license document type.
     */
    ProvisionalDl,

    /**
     * Refugee passport document type.
     */
    RefugeePassport,

    /**
     * Special ID document type.
     */
    SpecialId,

    /**
     * Uniformed services ID document type.
     */
    UniformedServicesId,

    /**
     * Immigrant visa document type.
     */
    ImmigrantVisa,

    /**
     * Consular Voter ID document type.
     */
    ConsularVoterId,

    /**
     * TWIC document type.
     */
    TwicCard,

    /**
     * Exit-Entry permit document type.
     */
    ExitEntryPermit,

    /**
     * Mainland travel permit for Taiwan document type.
     */
    MainlandTravelPermitTaiwan,

    /**
     * NBI clearance document type.
     */
    NbiClearance,

    /**
     * Proof of registration document type.
     */
    ProofOfRegistration,

    /**
     * Temporary protection permit document type.
     */
    TemporaryProtectionPermit,

    /**
     * Afghan citizen card (ETC) document type.
     */
    AfghanCitizenCard,

    /**
     * eID document type.
     */
    Eid,

    /**
     * Pass document type.
     */
    Pass,

    /**
     * SIS ID document type.
     */
    SisId,

    /**
     * ASIC Card document type.
     */
    AsicCard,

    /**
     * Bidoon Card document type.
     */
    BidoonCard,

    /**
     * Interim health insurance Card document type.
     */
    InterimHealthInsuranceCard,

    /**
     * Non-voter ID Document type.
     */
    NonVoterId,

    /**
     * Reciprocal Health Insurance Card document type.
     */
    ReciprocalHealthInsuranceCard,

    /**
     * Vehicle Registration document type.
     */
    VehicleRegistration,

    /**
     * ESAAD Card document type.
     */
    EsaadCard,

    /**
     * Registration certificate document type.
     */
    RegistrationCertificate,

    /**
     * Medical marijuana ID document type.
     */
    MedicalMarijuanaId,

    /**
     * Non-Card Tribal ID document type.
     */
    NonCardTribalId,

    /**
     * Diplomatic ID document type.
     */
    DiplomaticId
}
