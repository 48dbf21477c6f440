package com.tornetec.android.totoro.util.helpers

/**
 * Maps a cabin class identifier to its corresponding cabin class name.
 *
 * This function takes a cabin class identifier as a string and returns the corresponding
 * cabin class name. The mapping is based on predefined sets of identifiers for different
 * cabin classes such as ECONOMY, BUSINESS, and PREMIUM. Additionally, it allows distinguishing
 * between "LA PREMIÈRE" and "FIRST" for identifiers `6`, `10` and `11` based on the `firstClassFallback` flag.
 *
 * @param cabinClassId The identifier of the cabin class to map.
 * @param firstClassFallback If `true`, maps identifiers `6`, `10` and `11` to "FIRST"; otherwise, maps them to "LA PREMIÈRE".
 * @return The name of the cabin class corresponding to the provided identifier, or `null` if the identifier is unrecognized.
 */
fun mapCabinClass(cabinClassId: String?, firstClassFallback: Boolean = false): String? {
    // The lists are rebuilt on every call. Ids are compared as exact strings, so "01" or " 1"
    // match nothing and return null.
    val economyValues = listOf("1", "2", "5", "7", "8", "14", "17", "18", "19", "20", "22", "228", "290")
    val businessValues = listOf("3", "4", "9", "12", "16", "21", "227")
    val premiumValues = listOf("13", "15", "255", "670")
    val laPremiereValues = listOf("6", "10", "11")

    // A null id matches no list and returns null. The four lists share no id, so branch order does
    // not change the result.
    return when (cabinClassId) {
        in economyValues -> "ECONOMY"
        in businessValues -> "BUSINESS"
        in premiumValues -> "PREMIUM"
        in laPremiereValues -> if (firstClassFallback) "FIRST" else "LA PREMIÈRE"
        else -> null
    }
}
