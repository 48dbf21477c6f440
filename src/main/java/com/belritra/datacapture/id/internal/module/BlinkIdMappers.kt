/*
 * Converts BlinkID recognizer results into this library's own ID-capture types. The conversion is
 * done by three extension functions. parseTypes reads a ClassInfo's document type, and for some
 * types its country, and returns a broad document type paired with an optional region-specific
 * subtype. toHumanReadableString turns a Region into an English display name. toSdcUsRealIdStatus
 * maps an image-analysis detection status to a REAL ID status. The functions share no state and
 * can be called in any order, and each is a single `when` expression with no else branch, so the
 * compiler rejects it if any constant of its subject type is left without a branch.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Country
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Region
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Type
import com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis.ImageAnalysisDetectionStatus
import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.RegionSpecificSubtype
import com.belritra.datacapture.id.data.UsRealIdStatus

/**
 * The result's first element is the broad category and the second is non-null only when the first
 * is REGION_SPECIFIC, so callers should read the subtype only in that case. Both elements are null
 * for Type.NONE and for the three types listed at the end. Example: a ClassInfo with type
 * CONSULAR_ID and country MEXICO yields REGION_SPECIFIC to MEXICO_CONSULAR_ID, while the same type
 * with any unlisted country yields REGION_SPECIFIC to null, which callers must also handle.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
internal fun ClassInfo.parseTypes(): Pair<IdCaptureDocumentType?, RegionSpecificSubtype?> {
    // Only the branches below for CONSULAR_ID, MINORS_ID, PUBLIC_SERVICES_CARD,
    // SOCIAL_SECURITY_CARD, TAX_ID, WEAPON_PERMIT and WORK_PERMIT read the country. Every other
    // branch depends on the type alone.
    return when (type) {
        // No type recognised, so neither a category nor a subtype is reported.
        Type.NONE -> null to null
        // These generic identity variants all collapse into ID_CARD, so which variant was read is
        // not kept in the result.
        Type.ID,
        Type.VOTER_ID,
        Type.PASSPORT_CARD,
        Type.PROOF_OF_REGISTRATION,
        Type.NON_VOTER_ID,
        Type.PROOF_OF_AGE_CARD -> IdCaptureDocumentType.ID_CARD to null
        // Every driving-related card, including provisional and professional licences, becomes
        // DRIVER_LICENSE with no subtype.
        Type.DL,
        Type.DL_PUBLIC_SERVICES_CARD,
        Type.PROFESSIONAL_DL,
        Type.DRIVER_CARD,
        Type.DRIVING_PRIVILEGE_CARD,
        Type.DRIVER_QUALIFICATION_CARD,
        Type.PROVISIONAL_DL -> IdCaptureDocumentType.DRIVER_LICENSE to null
        // Passport variants for aliens, minors, refugees and consular use are reported as a plain
        // PASSPORT.
        Type.PASSPORT,
        Type.ALIEN_PASSPORT,
        Type.CONSULAR_PASSPORT,
        Type.MINORS_PASSPORT,
        Type.REFUGEE_PASSPORT -> IdCaptureDocumentType.PASSPORT to null
        // ALIEN_ID and SPECIAL_ID are grouped with residence permits here, not with ID_CARD.
        Type.RESIDENCE_PERMIT,
        Type.RESIDENT_ID,
        Type.TEMPORARY_RESIDENCE_PERMIT,
        Type.ALIEN_ID,
        Type.SPECIAL_ID -> IdCaptureDocumentType.RESIDENCE_PERMIT to null
        // Both visa types map to VISA_ICAO.
        Type.VISA,
        Type.IMMIGRANT_VISA -> IdCaptureDocumentType.VISA_ICAO to null
        // The three health insurance variants become one category with no subtype.
        Type.HEALTH_INSURANCE_CARD,
        Type.INTERIM_HEALTH_INSURANCE_CARD,
        Type.RECIPROCAL_HEALTH_INSURANCE_CARD -> IdCaptureDocumentType.HEALTH_INSURANCE_CARD to null
        // From here on, a type without an inner `when` always gets the one fixed subtype shown,
        // whatever country the ClassInfo reports.
        Type.ADDRESS_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.HUNGARY_ADDRESS_CARD
        Type.AFGHAN_CITIZEN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PAKISTAN_AFGHAN_CITIZEN_CARD
        Type.ASIC_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.AUSTRALIA_ASIC_CARD
        Type.ASYLUM_REQUEST -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.UK_ASYLUM_REQUEST
        Type.BORDER_CROSSING_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_BORDER_CROSSING_CARD
        Type.CITIZENSHIP_CERTIFICATE -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CANADA_CITIZENSHIP_CERTIFICATE
        // The subtype is chosen by country. For example, Country.GUATEMALA gives
        // GUATEMALA_CONSULAR_ID, and a country outside the three listed gives a null subtype under
        // REGION_SPECIFIC.
        Type.CONSULAR_ID -> IdCaptureDocumentType.REGION_SPECIFIC to
                when (country) {
                    Country.PAKISTAN -> RegionSpecificSubtype.PAKISTAN_CONSULAR_ID
                    Country.GUATEMALA -> RegionSpecificSubtype.GUATEMALA_CONSULAR_ID
                    Country.MEXICO -> RegionSpecificSubtype.MEXICO_CONSULAR_ID
                    else -> null
                }
        Type.CONSULAR_VOTER_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MEXICO_CONSULAR_VOTER_ID
        Type.EID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.GERMANY_EID
        Type.EMPLOYMENT_PASS -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SINGAPORE_EMPLOYMENT_PASS
        Type.EXIT_ENTRY_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CHINA_EXIT_ENTRY_PERMIT
        Type.FIN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SINGAPORE_FIN_CARD
        Type.GLOBAL_ENTRY_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_GLOBAL_ENTRY_CARD
        Type.GREEN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_GREEN_CARD
        Type.MAINLAND_TRAVEL_PERMIT_TAIWAN -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CHINA_MAINLAND_TRAVEL_PERMIT_TAIWAN
        // MILITARY_ID is reported as US_COMMON_ACCESS_CARD for every country.
        Type.MILITARY_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_COMMON_ACCESS_CARD
        // Only Belgium, Colombia, Peru and Bolivia resolve to a minors subtype; any other country
        // leaves the subtype null.
        Type.MINORS_ID -> IdCaptureDocumentType.REGION_SPECIFIC to
                when (country) {
                    Country.BELGIUM -> RegionSpecificSubtype.BELGIUM_MINORS_ID
                    Country.COLOMBIA -> RegionSpecificSubtype.COLOMBIA_MINORS_ID
                    Country.PERU -> RegionSpecificSubtype.PERU_MINORS_ID
                    Country.BOLIVIA -> RegionSpecificSubtype.BOLIVIA_MINORS_ID
                    else -> null
                }
        Type.MINORS_PUBLIC_SERVICES_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CANADA_MINORS_PUBLIC_SERVICES_CARD
        Type.MULTIPURPOSE_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PHILIPPINES_MULTIPURPOSE_ID
        Type.MyKAS -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYKAS
        Type.MyKad -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYKAD
        Type.MyKid -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYKID
        Type.MyPR -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYPR
        Type.MyPolis -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYPOLIS
        Type.MyTentera -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_MYTENTERA
        Type.NBI_CLEARANCE -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PHILIPPINES_NBI_CLEARANCE
        Type.NEXUS_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_NEXUS_CARD
        Type.PAN_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.INDIA_PAN_CARD
        Type.POSTAL_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.PHILIPPINES_POSTAL_ID
        Type.PROFESSIONAL_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MEXICO_PROFESSIONAL_ID
        // Ireland and Canada are resolved here; any other country leaves the subtype null.
        Type.PUBLIC_SERVICES_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to
                when (country) {
                    Country.IRELAND -> RegionSpecificSubtype.IRELAND_PUBLIC_SERVICES_CARD
                    Country.CANADA -> RegionSpecificSubtype.CANADA_MINORS_PUBLIC_SERVICES_CARD
                    else -> null
                }
        Type.REFUGEE_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_REFUGEE_ID
        Type.SIS_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SWEDEN_SIS_ID
        // Four countries have a social security subtype. A card from, say, Country.MEXICO comes
        // back as REGION_SPECIFIC to null.
        Type.SOCIAL_SECURITY_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to
                when (country) {
                    Country.CANADA -> RegionSpecificSubtype.CANADA_SOCIAL_SECURITY_CARD
                    Country.PHILIPPINES -> RegionSpecificSubtype.PHILIPPINES_SOCIAL_SECURITY_CARD
                    Country.SWEDEN -> RegionSpecificSubtype.SWEDEN_SOCIAL_SECURITY_CARD
                    Country.USA -> RegionSpecificSubtype.US_SOCIAL_SECURITY_CARD
                    else -> null
                }
        Type.S_PASS -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.SINGAPORE_S_PASS
        // Only Mexican and Philippine tax IDs get a subtype.
        Type.TAX_ID -> IdCaptureDocumentType.REGION_SPECIFIC to
                when (country) {
                    Country.MEXICO -> RegionSpecificSubtype.MEXICO_TAX_ID
                    Country.PHILIPPINES -> RegionSpecificSubtype.PHILIPPINES_TAX_ID
                    else -> null
                }
        Type.TEMPORARY_PROTECTION_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.COLOMBIA_TEMPORARY_PROTECTION_PERMIT
        Type.TRIBAL_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.CANADA_TRIBAL_ID
        Type.TWIC_CARD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_TWIC_CARD
        Type.UNIFORMED_SERVICES_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_UNIFORMED_SERVICES_ID
        Type.VEHICLE_REGISTRATION -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.UAE_VEHICLE_REGISTRATION_CARD
        Type.VETERAN_ID -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.US_VETERAN_ID
        // Weapon permits resolve only for Canada and the USA.
        Type.WEAPON_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to
                when (country) {
                    Country.CANADA -> RegionSpecificSubtype.CANADA_WEAPON_PERMIT
                    Country.USA -> RegionSpecificSubtype.US_WEAPON_PERMIT
                    else -> null
                }
        // Work permits resolve for the Philippines, the USA and Singapore; other countries give
        // REGION_SPECIFIC with no subtype.
        Type.WORK_PERMIT -> IdCaptureDocumentType.REGION_SPECIFIC to
                when (country) {
                    Country.PHILIPPINES -> RegionSpecificSubtype.PHILIPPINES_WORK_PERMIT
                    Country.USA -> RegionSpecificSubtype.US_WORK_PERMIT
                    Country.SINGAPORE -> RegionSpecificSubtype.SINGAPORE_WORK_PERMIT
                    else -> null
                }
        Type.iKAD -> IdCaptureDocumentType.REGION_SPECIFIC to RegionSpecificSubtype.MALAYSIA_IKAD

        // Types without a matching document type.
        Type.BIDOON_CARD -> null to null
        Type.PASS -> null to null
        Type.MY_NUMBER_CARD -> null to null
    }
}

/**
 * Returns the English display name of a region, keeping diacritics where given (for example
 * QUERETARO gives "Querétaro"). Region.NONE is the only constant that yields null. Branch order
 * has no effect, because each branch matches exactly one enum constant.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
internal fun Region.toHumanReadableString(): String? = when (this) {
    // A missing region gives null rather than an empty string, so callers can omit the field.
    Region.NONE -> null
    Region.AUSTRALIAN_CAPITAL_TERRITORY -> "Australian Capital Territory"
    Region.NEW_SOUTH_WALES -> "New South Wales"
    Region.NORTHERN_TERRITORY -> "Northern Territory"
    Region.QUEENSLAND -> "Queensland"
    Region.SOUTH_AUSTRALIA -> "South Australia"
    Region.TASMANIA -> "Tasmania"
    Region.WESTERN_AUSTRALIA -> "Western Australia"
    Region.VICTORIA -> "Victoria"
    Region.ALBERTA -> "Alberta"
    Region.BRITISH_COLUMBIA -> "British Columbia"
    Region.MANITOBA -> "Manitoba"
    Region.NEW_BRUNSWICK -> "New Brunswick"
    Region.NEWFOUNDLAND_AND_LABRADOR -> "Newfoundland and Labrador"
    Region.NORTHWEST_TERRITORIES -> "Northwest Territories"
    Region.NOVA_SCOTIA -> "Nova Scotia"
    Region.NUNAVUT -> "Nunavut"
    Region.PRINCE_EDWARD_ISLAND -> "Prince Edward Island"
    Region.QUEBEC -> "Quebec"
    Region.SASKATCHEWAN -> "Saskatchewan"
    Region.ANDHRA_PRADESH -> "Andhra Pradesh"
    Region.GUJARAT -> "Gujarat"
    Region.HARYANA -> "Haryāna"
    Region.KARNATAKA -> "Karnataka"
    Region.KERALA -> "Kerala"
    Region.MADHYA_PRADESH -> "Madhya Pradesh"
    Region.MAHARASHTRA -> "Maharashtra"
    Region.PUNJAB -> "Punjab"
    Region.TAMIL_NADU -> "Tamil Nadu"
    Region.AGUASCALIENTES -> "Aguascalientes"
    Region.BAJA_CALIFORNIA -> "Baja California"
    Region.BAJA_CALIFORNIA_SUR -> "Baja California Sur"
    Region.CAMPECHE -> "Campeche"
    Region.CHIAPAS -> "Chiapas"
    Region.CHIHUAHUA -> "Chihuahua"
    // The capital is given its English name, which keeps it distinct from the state of México
    // returned for Region.MEXICO below.
    Region.CIUDAD_DE_MEXICO -> "Mexico City"
    Region.COAHUILA -> "Coahuila"
    Region.COLIMA -> "Colima"
    Region.DURANGO -> "Durango"
    Region.GUANAJUATO -> "Guanajuato"
    Region.GUERRERO -> "Guerrero"
    Region.GUERRERO_ACAPULCO_DE_JUAREZ -> "Guerrero Acapulco de Juárez"
    // Municipality-level regions from here on use the form "Municipality, State", so Cocula is
    // shown as "Cocula, Guerrero".
    Region.GUERRERO_COCULA -> "Cocula, Guerrero"
    Region.GUERRERO_JUCHITAN -> "Juchitán, Guerrero"
    Region.GUERRERO_TEPECOACUILCO -> "Tepecoacuilco de Trujano, Guerrero"
    Region.GUERRERO_TLACOAPA -> "Tlacoapa, Guerrero"
    Region.HIDALGO -> "Hidalgo"
    Region.JALISCO -> "Jalisco"
    Region.MEXICO -> "México"
    Region.MICHOACAN -> "Michoacán"
    Region.MORELOS -> "Morelos"
    Region.NAYARIT -> "Nayarit"
    Region.NUEVO_LEON -> "Nuevo León"
    Region.OAXACA -> "Oaxaca"
    Region.PUEBLA -> "Puebla"
    Region.QUERETARO -> "Querétaro"
    Region.QUINTANA_ROO -> "Quintana Roo"
    // The Quintana Roo municipalities follow the same "Municipality, State" form.
    Region.QUINTANA_ROO_BENITO_JUAREZ -> "Benito Juárez, Quintana Roo"
    Region.QUINTANA_ROO_COZUMEL -> "Cozumel, Quintana Roo"
    Region.QUINTANA_ROO_SOLIDARIDAD -> "Solidaridad, Quintana Roo"
    Region.SAN_LUIS_POTOSI -> "San Luis Potosí"
    Region.SAO_PAOLO -> "São Paulo"
    Region.SINALOA -> "Sinaloa"
    Region.SONORA -> "Sonora"
    Region.TABASCO -> "Tabasco"
    Region.TAMAULIPAS -> "Tamaulipas"
    Region.TLAXCALA -> "Tlaxcala"
    Region.VERACRUZ -> "Veracruz"
    Region.YUCATAN -> "Yucatan"
    Region.ZACATECAS -> "Zacatecas"
    Region.KHYBER_PAKHTUNKHWA -> "Khyber Pakhtunkhwa"
    Region.ALABAMA -> "Alabama"
    Region.ALASKA -> "Alaska"
    Region.ARIZONA -> "Arizona"
    Region.ARKANSAS -> "Arkansas"
    Region.CALIFORNIA -> "California"
    Region.COLORADO -> "Colorado"
    Region.CONNECTICUT -> "Connecticut"
    Region.DELAWARE -> "Delaware"
    Region.DISTRICT_OF_COLUMBIA -> "District of Columbia"
    Region.FLORIDA -> "Florida"
    Region.GEORGIA -> "Georgia"
    Region.HAWAII -> "Hawaii"
    Region.IDAHO -> "Idaho"
    Region.ILLINOIS -> "Illinois"
    Region.INDIANA -> "Indiana"
    Region.IOWA -> "Iowa"
    Region.KANSAS -> "Kansas"
    Region.KENTUCKY -> "Kentucky"
    Region.LOUISIANA -> "Louisiana"
    Region.MAINE -> "Maine"
    Region.MARYLAND -> "Maryland"
    Region.MASSACHUSETTS -> "Massachusetts"
    Region.MICHIGAN -> "Michigan"
    Region.MINNESOTA -> "Minnesota"
    Region.MISSISSIPPI -> "Mississippi"
    Region.MISSOURI -> "Missouri"
    Region.MONTANA -> "Montana"
    Region.NEBRASKA -> "Nebraska"
    Region.NEVADA -> "Nevada"
    Region.NEW_HAMPSHIRE -> "New Hampshire"
    Region.NEW_JERSEY -> "New Jersey"
    Region.NEW_MEXICO -> "New Mexico"
    Region.NEW_YORK -> "New York"
    // New York City has its own constant, so it is shown separately from New York State.
    Region.NEW_YORK_CITY -> "New York City"
    Region.NORTH_CAROLINA -> "North Carolina"
    Region.NORTH_DAKOTA -> "North Dakota"
    Region.OHIO -> "Ohio"
    Region.OKLAHOMA -> "Oklahoma"
    // Ontario sits among the US states but still returns its own name, because matching does not
    // depend on branch order.
    Region.ONTARIO -> "Ontario"
    Region.OREGON -> "Oregon"
    Region.PENNSYLVANIA -> "Pennsylvania"
    Region.RHODE_ISLAND -> "Rhode Island"
    Region.SOUTH_CAROLINA -> "South Carolina"
    Region.SOUTH_DAKOTA -> "South Dakota"
    Region.TENNESSEE -> "Tennessee"
    Region.TEXAS -> "Texas"
    Region.UTAH -> "Utah"
    Region.VERMONT -> "Vermont"
    Region.VIRGINIA -> "Virginia"
    Region.WASHINGTON -> "Washington"
    Region.WEST_VIRGINIA -> "West Virginia"
    Region.WISCONSIN -> "Wisconsin"
    Region.WYOMING -> "Wyoming"
    Region.YUKON -> "Yukon"
    // The Brazilian states from here on keep their Portuguese accents, for example GOIAS gives
    // "Goiás".
    Region.ALAGOAS -> "Alagoas"
    Region.CEARA -> "Ceará"
    Region.DISTRITO_FEDERAL -> "Distrito Federal"
    Region.GOIAS -> "Goiás"
    Region.MARANHAO -> "Maranhão"
    Region.MATO_GROSSO -> "Mato Grosso"
    Region.MINAS_GERAIS -> "Minas Gerais"
    Region.PARA -> "Pará"
    Region.PARANA -> "Paraná"
    Region.PERNAMBUCO -> "Pernambuco"
    Region.RIO_DE_JANEIRO -> "Rio de Janeiro"
    Region.RIO_GRANDE_DO_SUL -> "Rio Grande do Sul"
    Region.SANTA_CATARINA -> "Santa Catarina"
    Region.SERGIPE -> "Sergipe"
    Region.BANGSAMORO -> "Bangsamoro"
}

/**
 * Maps each of the three detection outcomes to exactly one REAL ID status. Detected gives
 * REAL_ID_COMPLIANT, NotDetected gives NOT_REAL_ID_COMPLIANT, and NotAvailable gives
 * NOT_AVAILABLE, so an analysis that produced no answer is never reported as non-compliant.
 */
internal fun ImageAnalysisDetectionStatus.toSdcUsRealIdStatus(): UsRealIdStatus =
    when (this) {
        ImageAnalysisDetectionStatus.Detected -> UsRealIdStatus.REAL_ID_COMPLIANT
        ImageAnalysisDetectionStatus.NotDetected -> UsRealIdStatus.NOT_REAL_ID_COMPLIANT
        ImageAnalysisDetectionStatus.NotAvailable -> UsRealIdStatus.NOT_AVAILABLE
    }
