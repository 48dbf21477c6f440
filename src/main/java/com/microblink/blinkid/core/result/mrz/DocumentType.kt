package com.microblink.blinkid.core.result.mrz

import androidx.annotation.Keep

/**
 * Represents the detected type of a Machine Readable Zone (MRZ) document.
 *
 * This enumeration is returned with the MRZ scanning result to indicate what kind of physical document
 * was recognized based on the parsed MRZ fields. These document types represent common categories used
 * for identity verification and automated recognition systems.
 *
 * ### Detected Types
 *
 * - [IdentityCard]: A national identity card, typically machine-readable and used for civil identification.
 * - [Passport]: An international travel document issued by a sovereign state.
 * - [Visa]: A document granting temporary permission to enter a country.
 * - [GreenCard]: A US permanent resident card (Form I-551).
 * - [MysPassIMM13P]: A Malaysian MyPass IMM13P document.
 * - [DriverLicense]: A driver's license with MRZ.
 * - [InternalTravelDocument]: A passport-like document issued internally (e.g., EU-compliant travel documents).
 * - [BorderCrossingCard]: A card for residents of neighboring countries allowing border crossing without a full passport (e.g., US/Mexico).
 *
 * ### Notes
 *
 * - [Unknown] is used when the pattern does not match any of the predefined categories.
 */
@Keep
enum class DocumentType {

    /**
     * Unknown type of document.
     */
    Unknown,

    /**
     * Identity card (machine readable).
     */
    IdentityCard,

    /**
     * Passport.
     */
    Passport,

    /**
     * Visa.
     */
    Visa,

    /**
     * Green card.
     */
    GreenCard,

    /**
     * MyPass IMM13P.
     */
    MysPassIMM13P,

    /**
     * Driver's license.
     */
    DriverLicense,

    /**
     * Internal travel document, passport-sized.
     * It is accepted as travel document and identification document
     * for purposes of passing through European Union border.
     */
    InternalTravelDocument,

    /**
     * A travel document for individuals living in neighboring countries
     * that allow visitors to enter and leave through land ports.
     * It is not a passport and is not valid for air travel.
     */
    BorderCrossingCard
}
