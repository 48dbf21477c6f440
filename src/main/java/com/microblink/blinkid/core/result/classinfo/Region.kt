package com.microblink.blinkid.core.result.classinfo

/**
 * Represents a document issuing region.
 */
public enum class Region {

    /**
     * Unknown region.
     */
    None,

    /**
     *
     * Alabama region (US).
     */
    Alabama,

    /**
     * Alaska region (US).
     */
    Alaska,

    /**
     * Alberta region (CA).
     */
    Alberta,

    /**
     * Arizona region (US).
     */
    Arizona,

    /**
     * Arkansas region (US).
     */
    Arkansas,

    /**
     * Australian Capital Territory region (AU).
     */
    AustralianCapitalTerritory,

    /**
     * British Columbia region (CA).
     */
    BritishColumbia,

    /**
     * California region (US).
     */
    California,

    /**
     * Colorado region (US).
     */
    Colorado,

    /**
     * Connecticut region (US).
     */
    Connecticut,

    /**
     * Delaware region (US).
     */
    Delaware,

    /**
     * District of Columbia region (US).
     */
    DistrictOfColumbia,

    /**
     * Florida region (US).
     */
    Florida,

    /**
     * Georgia region (US).
     */
    Georgia,

    /**
     * Hawaii region (US).
     */
    Hawaii,

    /**
     * Idaho region (US).
     */
    Idaho,

    /**
     * Illinois region (US).
     */
    Illinois,

    /**
     * Indiana region (US).
     */
    Indiana,

    /**
     * Iowa region (US).
     */
    Iowa,

    /**
     * Kansas region (US).
     */
    Kansas,

    /**
     * Kentucky region (US).
     */
    Kentucky,

    /**
     * Louisiana region (US).
     */
    Louisiana,

    /**
     * Maine region (US).
     */
    Maine,

    /**
     * Manitoba region (CA).
     */
    Manitoba,

    /**
     * Maryland region (US).
     */
    Maryland,

    /**
     * Massachusetts region (US).
     */
    Massachusetts,

    /**
     * Michigan region (US).
     */
    Michigan,

    /**
     * Minnesota region (US).
     */
    Minnesota,

    /**
     * Mississippi region (US).
     */
    Mississippi,

    /**
     * Missouri region (US).
     */
    Missouri,

    /**
     * Montana region (US).
     */
    Montana,

    /**
     * Nebraska region (US).
     */
    Nebraska,

    /**
     * Nevada region (US).
     */
    Nevada,

    /**
     * New Brunswick region (CA).
     */
    NewBrunswick,

    /**
     * New Hampshire region (US).
     */
    NewHampshire,

    /**
     * New Jersey region (US).
     */
    NewJersey,

    /**
     * New Mexico region (US).
     */
    NewMexico,

    /**
     * New South Wales region (AU).
     */
    NewSouthWales,

    /**
     * New York region (US).
     */
    NewYork,

    /**
     * Northern Territory region (AU).
     */
    NorthernTerritory,

    /**
     * North Carolina region (US).
     */
    NorthCarolina,

    /**
     * North Dakota region (US).
     */
    NorthDakota,

    /**
     * Nova Scotia region (CA).
     */
    NovaScotia,

    /**
     * Ohio region (US).
     */
    Ohio,

    /**
     * Oklahoma region (US).
     */
    Oklahoma,

    /**
     * Ontario region (CA).
     */
    Ontario,

    /**
     * Oregon region (US).
     */
    Oregon,

    /**
     * Pennsylvania region (US).
     */
    Pennsylvania,

    /**
     * Quebec region (CA).
     */
    Quebec,

    /**
     * Queensland region (AU).
     */
    Queensland,

    /**
     * Rhode Island region (US).
     */
    RhodeIsland,

    /**
     * Saskatchewan region (CA).
     */
    Saskatchewan,

    /**
     * South Australia region (AU).
     */
    SouthAustralia,

    /**
     * South Carolina region (US).
     */
    SouthCarolina,

    /**
     * South Dakota region (US).
     */
    SouthDakota,

    /**
     * Tasmania region (AU).
     */
    Tasmania,

    /**
     * Tennessee region (US).
     */
    Tennessee,

    /**
     * Texas region (US).
     */
    Texas,

    /**
     * Utah region (US).
     */
    Utah,

    /**
     * Vermont region (US).
     */
    Vermont,

    /**
     * Victoria region (AU).
     */
    Victoria,

    /**
     * Virginia region (US).
     */
    Virginia,

    /**
     * Washington region (US).
     */
    Washington,

    /**
     * Western Australia region (AU).
     */
    WesternAustralia,

    /**
     * West Virginia region (US).
     */
    WestVirginia,

    /**
     * Wisconsin region (US).
     */
    Wisconsin,

    /**
     * Wyoming region (US).
     */
    Wyoming,

    /**
     * Yukon region (CA).
     */
    Yukon,

    /**
     * Ciudad de Mexico region (MX).
     */
    CiudadDeMexico,

    /**
     * Jalisco region (MX).
     */
    Jalisco,

    /**
     * Newfoundland & Labrador region (CA).
     */
    NewfoundlandAndLabrador,

    /**
     * Nuevo Leon region (MX).
     */
    NuevoLeon,

    /**
     * Baja California region (MX).
     */
    BajaCalifornia,

    /**
     * Chihuahua region (MX).
     */
    Chihuahua,

    /**
     * Guanajuato region (MX).
     */
    Guanajuato,

    /**
     * Guerrero region (MX).
     */
    Guerrero,

    /**
     * Mexico region (MX).
     */
    Mexico,

    /**
     * Michoacan region (MX).
     */
    Michoacan,

    /**
     * New York City region (US).
     */
    NewYorkCity,

    /**
     * Tamaulipas region (MX).
     */
    Tamaulipas,

    /**
     * Veracruz region (MX)
     */
    Veracruz,

    /**
     * Chiapas State (MX)
     */
    Chiapas,

    /**
     * Coahuila de Zaragoza State (MX)
     */
    Coahuila,

    /**
     * Durango State (MX)
     */
    Durango,

    /**
     *  Municipio of Cocula Guerrero (MX)
     */
    GuerreroCocula,

    /**
     *  Municipio of Juchitan Guerrero (MX)
     */
    GuerreroJuchitan,

    /**
     *  Municipio of Tepecoacuilco Guerrero (MX)
     */
    GuerreroTepecoacuilco,

    /**
     *  Municipio of Tlacoapa Guerrero (MX)
     */
    GuerreroTlacoapa,

    /**
     *  Gujarat State (IN)
     */
    Gujarat,

    /**
     *  Hidalgo State (MX)
     */
    Hidalgo,

    /**
     *  Karnataka State (IN)
     */
    Karnataka,
    /**
     *  Kerala State (IN)
     */
    Kerala,
    /**
     *  Khyber Pakhtunkhwa Province (PK)
     */
    KhyberPakhtunkhwa,

    /**
     *  Madhya Pradesh State (IN)
     */
    MadhyaPradesh,
    /**
     *  Maharashtra State (IN)
     */
    Maharashtra,
    /**
     *  Morelos State (MX)
     */
    Morelos,

    /**
     *  Nayarit State (MX)
     */
    Nayarit,
    /**
     *  Oaxaca State (MX)
     */
    Oaxaca,
    /**
     *  Puebla State (MX)
     */
    Puebla,
    /**
     *  Punjab Province (PK)
     */
    Punjab,
    /**
     *  Queretaro State (MX)
     */
    Queretaro,
    /**
     *  San Luis Potosi State (MX)
     */
    SanLuisPotosi,

    /**
     *  Sinaloa State (MX)
     */
    Sinaloa,
    /**
     *  Sonora State (MX)
     */
    Sonora,
    /**
     *  Tabasco State (MX)
     */
    Tabasco,
    /**
     *  Tamil Nadu State (IN)
     */
    TamilNadu,

    /**
     *  Yucatan State (MX)
     */
    Yucatan,
    /**
     *  Zacatecas State (MX)
     */
    Zacatecas,
    /**
     *  Aguascalientes State (MX)
     */
    Aguascalientes,

    /**
     *  Baja California Sur State (MX)
     */
    BajaCaliforniaSur,
    /**
     *  Campeche State (MX)
     */
    Campeche,
    /**
     *  Colima State (MX)
     */
    Colima,

    /**
     *  Benito Juarez Municipio of Quintana Roo State (MX)
     */
    QuintanaRooBenitoJuarez,

    /**
     *  Quintana Roo State (MX)
     */
    QuintanaRoo,

    /**
     *  Solidaridad Municipio of Quintana Roo State (MX)
     */
    QuintanaRooSolidaridad,

    /**
     *  Tlaxcala State (MX)
     */
    Tlaxcala,

    /**
     *  Cozumel Municipio of Quintana Roo State (MX)
     */
    QuintanaRooCozumel,
    /**
     *  Southeast Region of BR
     */
    SaoPaolo,
    /**
     *  Southeast Region of BR
     */
    RioDeJaneiro,
    /**
     *  South Region of BR
     */
    RioGrandeDoSul,
    /**
     *  Canada
     */
    NorthwestTerritories,
    /**
     * Nunavut (CA), still under the Canada heading, at ordinal 122, one past NorthwestTerritories.
     */
    Nunavut,
    /**
     * Prince Edward Island (CA). From here on entries are not alphabetical, because Region.entries
     * is indexed by the native value and order must follow that numbering.
     */
    PrinceEdwardIsland,
    /**
     *  Mexico
     */
    DistritoFederal,
    /**
     *  Brazil
     */
    Maranhao,
    /**
     * Mato Grosso State (BR), in the Brazil group that runs through SantaCatarina.
     */
    MatoGrosso,
    /**
     * Minas Gerais State (BR).
     */
    MinasGerais,
    /**
     * Para State (BR), distinct from Parana below. The two sit at adjacent ordinals 128 and 129,
     * so swapping them would silently exchange results.
     */
    Para,
    /**
     * Parana State (BR).
     */
    Parana,
    /**
     * Pernambuco State (BR).
     */
    Pernambuco,
    /**
     * Santa Catarina State (BR), ordinal 131, the last of the Brazil group before AndhraPradesh.
     */
    SantaCatarina,
    /**
     *  India
     */
    AndhraPradesh,
    /**
     * Ceara State (BR). From here to Alagoas the regions come from several countries, and only
     * their order decides each ordinal.
     */
    Ceara,
    /**
     * Goias State (BR).
     */
    Goias,
    /**
     * Municipio of Acapulco de Juarez, Guerrero (MX). Moving it next to the other Guerrero
     * municipios would shift every ordinal in between.
     */
    GuerreroAcapulcoDeJuarez,
    /**
     * Haryana State (IN).
     */
    Haryana,
    /**
     * Sergipe State (BR).
     */
    Sergipe,
    /**
     * Alagoas State (BR), ordinal 138. New regions belong after Bangsamoro, never between existing
     * entries.
     */
    Alagoas,
    /**
     * Philippines
     */
    Bangsamoro
}
