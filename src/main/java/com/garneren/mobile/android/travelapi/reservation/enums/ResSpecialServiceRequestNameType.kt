/*
 * Lists special service request codes grouped as baggage, animals, assistance and sports
 * equipment; with no text field, toString and name both give the constant identifier.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResSpecialServiceRequestNameType {
    BSCT,
    BULK,
    CBBG,
    FRAG,
    HBAG,
    WEAP,
    XBAG,

    //  animals
    AVIH,
    /**
     * Suffixed entries extend a base code, e.g. AVIH_CAT_IN_KENNEL follows AVIH; each is its own
     * constant, not linked to the base in code.
     */
    AVIH_CAT_IN_KENNEL,
    AVIH_DOG_IN_KENNEL,
    PETC,
    PETC_CAT_IN_BAG,
    PETC_CAT_IN_KENNEL,
    PETC_DOG_IN_BAG,
    PETC_DOG_IN_KENNEL,

    //  assistance / disabilities
    EXST,
    BLND,
    /**
     * Near-identical pairs such as BLND_ASSIST and BLND_ASSISTANCE_NEEDED are distinct constants,
     * so matching one never matches the other.
     */
    BLND_ASSIST,
    BLND_ASSISTANCE_NEEDED,
    BLND_NO_ASSIST,
    BLND_NO_ASSISTANCE,
    DEAF,
    DEAF_ASSIST,
    DEAF_ASSISTANCE_NEEDED,
    DEAF_NO_ASSIST,
    DEAF_NO_ASSISTANCE,
    DPNA,
    ESAN,
    MAAS,
    MEDA,
    STCR,
    SVAN,
    SVAN_HEARING_DOG,
    SVAN_SEEING_EYE_DOG,
    UMNR,
    WCBW,
    WCHC,
    WCHC_ASSIST_BY_COMPANION,
    WCHC_ASSISTED_BY_COMPANION,
    WCHC_SELF_SUPPORT,
    WCHC_SELF_SUPPORTING,
    WCHR,
    WCHR_NO_OWN_WC,
    WCHR_OWN_WC_COLLAPS,
    WCHR_OWN_WC_NON_COLLAPS,
    WCHS,
    WCHS_NO_OWN_WC,
    WCHS_OWN_WC_COLLAPS,
    WCHS_OWN_WC_NON_COLLAPS,
    WCMP,
    WCMP_COLLAPS,
    WCMP_NON_COLLAPS,
    WCOB,

    //  sports equipment
    BIKE,
    BIKE_BIKE,
    BIKE_TANDEM,
    SPEQ,
    SPEQ_GOLFBAG,
    SPEQ_SURF_LARGE,
    DEFAULT
}
