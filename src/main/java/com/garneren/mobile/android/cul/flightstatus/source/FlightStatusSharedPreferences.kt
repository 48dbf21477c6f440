/*
 * Keeps a user's most recent flight status search and short lists of recently searched origin and
 * destination stopovers in a preference repository, with keys scoped to a user id through
 * buildKey. Each stopover list is stored as one indexed string entry per item plus a size entry.
 * Both reading and saving a list go through getStoredStopoverKeys, which checks a global flag
 * first and wipes the stored search data for the given user when that flag is true or unset.
 * Saving a stopover reads the current list, moves the new entry to the front and rewrites every
 * index and the size. The full last search is written field by field and is read back only when
 * its date entry is not -1.
 */
package com.garneren.mobile.android.cul.flightstatus.source

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusSearchData
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import java.util.Date

/**
 * The repository holds only strings, ints, longs and booleans, so stopovers are kept as codes and
 * turned back into Stopover objects through getStopoverUseCase.
 */
class FlightStatusSharedPreferences(
    private val preferenceRepository: IPreferenceRepository,
    private val getStopoverUseCase: IGetStopoverUseCase
) {
    /**
     * Adds the uid and an underscore in front of base only when uid is non-empty, so uid "u1" and
     * base "X" give "u1_X", while a null or empty uid gives plain "X". A null uid and an empty uid
     * therefore share the same keys.
     */
    private fun buildKey(uid: String?, base: String): String =
        listOfNotNull(uid, "_".takeIf { uid.isNotNullOrEmpty() }, base).joinToString("")

    private fun clearLastSearch(uid: String?) {
        // Both sizes are read before the removals below, because those removals delete the size
        // entries that tell how many indexed items exist.
        val originSize = preferenceRepository.getInt(
            keyName = buildKey(uid, "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_SIZE_FOR_FLIGHT_STATUS"),
            defaultValue = 0
        )
        val destSize = preferenceRepository.getInt(
            keyName = buildKey(uid, "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_SIZE_FOR_FLIGHT_STATUS"),
            defaultValue = 0
        )

        // Each key is removed in both its bare form and its uid-prefixed form. With a null or
        // empty uid the two forms are the same key, so it is simply removed twice.
        listOf(
            "FLIGHT_STATUS_LAST_SEARCH_DATE",
            "FLIGHT_STATUS_LAST_SEARCH_FLIGHT_MODE",
            "FLIGHT_STATUS_LAST_SEARCH_CITY_DEPARTURE_FLIGHT_DATE",
            "FLIGHT_STATUS_LAST_SEARCH_FLIGHTNUMBER_DEPARTURE_FLIGHT_DATE",
            "FLIGHT_STATUS_LAST_SEARCH_AIRLINE",
            "FLIGHT_STATUS_LAST_SEARCH_FLIGHT",
            "FLIGHT_STATUS_LAST_SEARCH_ORIGIN",
            "FLIGHT_STATUS_LAST_SEARCH_DESTINATION",
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_DATE"),
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHT_MODE"),
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_CITY_DEPARTURE_FLIGHT_DATE"),
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHTNUMBER_DEPARTURE_FLIGHT_DATE"),
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_AIRLINE"),
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHT"),
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_ORIGIN"),
            buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_DESTINATION"),
            "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_SIZE_FOR_FLIGHT_STATUS",
            "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_SIZE_FOR_FLIGHT_STATUS",
            buildKey(uid, "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_SIZE_FOR_FLIGHT_STATUS"),
            buildKey(uid, "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_SIZE_FOR_FLIGHT_STATUS")
        ).forEach { preferenceRepository.removePreference(it) }

        // Indexed items are named by appending the index to the prefixed base, the same scheme
        // saveLastSearchedStopover writes. Only indexes below the size read earlier are removed.
        val baseOrigin = buildKey(uid, "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_FOR_FLIGHT_STATUS")
        repeat(originSize) {
            preferenceRepository.removePreference("$baseOrigin$it")
        }

        val baseDest = buildKey(uid, "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_FOR_FLIGHT_STATUS")
        repeat(destSize) {
            preferenceRepository.removePreference("$baseDest$it")
        }
    }

    /**
     * Returns the raw stored entries of one list in index order, or an empty list when the clear
     * below runs.
     */
    private fun getStoredStopoverKeys(uid: String?, isOrigin: Boolean): List<String?> {
        // The flag key carries no uid and defaults to true, so the first call on fresh storage
        // clears data, and only for the uid passed to that call. Later calls skip the clear while
        // the flag stays false.
        val needClearLastSearch = preferenceRepository.getBoolean(
            keyName = "IS_NEW_REFERENCE_DATA_RESPONSE_KEY",
            defaultValue = true
        )

        // Stored searches are dropped once when new reference data has been received
        if (needClearLastSearch) {
            clearLastSearch(uid)
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefBoolean(false),
                keyName = "IS_NEW_REFERENCE_DATA_RESPONSE_KEY"
            )
            // Because of this early return, a save that triggers the clear starts a new list
            // holding only the new entry.
            return emptyList()
        }

        val sizeKey = buildKey(
            uid,
            if (isOrigin) "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_SIZE_FOR_FLIGHT_STATUS"
            else "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_SIZE_FOR_FLIGHT_STATUS"
        )
        // The base is prefixed later, inside the loop, through buildKey(uid, baseKey + it). This
        // gives the same key as buildKey(uid, baseKey) + it, which the save path uses.
        val baseKey =
            if (isOrigin) "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_FOR_FLIGHT_STATUS"
            else "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_FOR_FLIGHT_STATUS"

        val size = preferenceRepository.getInt(
            keyName = sizeKey,
            defaultValue = 0
        )
        // An index with no stored value yields the empty-string default, which
        // getLastSearchedStopovers then skips.
        return (0 until size).map {
            preferenceRepository.getString(
                keyName = buildKey(uid, baseKey + it),
                defaultValue = ""
            )
        }
    }

    /**
     * Appends a new item to the list of recent items, making sure:
     * - The new item is at the front.
     * - There are no duplicates.
     * - The total number of items does not exceed the limit.
     *
     * @param currentItems The current list of stored items.
     * @param newItem The item to add.
     * @return A new list with the new item added, duplicates removed, and size capped.
     */
    private fun addRecentEntry(
        currentItems: List<String?>,
        newItem: String
    ): List<String?> {
        // Any earlier copy of newItem is dropped before the cap is applied, so a repeated search
        // moves to the front. For example, [A,B,C,D,E] plus C gives [C,A,B,D,E], and plus F gives
        // six items that are cut to [F,A,B,C,D].
        val updated = listOf(newItem) + currentItems.filterNot { it == newItem }
        return if (updated.size >= 5) {
            updated.subList(0, 5)
        } else {
            updated
        }
    }

    /**
     * Saves the last searched stopover to SharedPreferences, ensuring a maximum of 5 entries.
     *
     * @param identifier The user identifier.
     * @param stopover The stopover to save.
     * @param isOrigin If true, saves it as an origin stopover, otherwise as a destination stopover.
     */
    fun saveLastSearchedStopover(
        identifier: String,
        stopover: Stopover,
        isOrigin: Boolean
    ) {
        val existing = getStoredStopoverKeys(identifier, isOrigin)
        // Each entry is stored as the code and the type name joined by "#"; only the code part is
        // used when reading back.
        val updated = addRecentEntry(existing, "${stopover.code}#${stopover.type.name}")

        val baseKey = buildKey(
            identifier,
            if (isOrigin) {
                "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_FOR_FLIGHT_STATUS"
            } else {
                "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_FOR_FLIGHT_STATUS"
            }
        )

        // Indexes are rewritten from 0. Entries past the new size are left in place, but reads
        // stop at the stored size, so they are never returned.
        updated.forEachIndexed { index, entry ->
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefString(entry.orEmpty()),
                keyName = baseKey + index
            )
        }

        val sizeKey = buildKey(
            identifier,
            if (isOrigin) "SHARED_PREF_LAST_SEARCHED_STOPOVERS_ORIGIN_SIZE_FOR_FLIGHT_STATUS"
            else "SHARED_PREF_LAST_SEARCHED_STOPOVERS_DESTINATION_SIZE_FOR_FLIGHT_STATUS"
        )

        // The size is written after the items, and readers use it as the only bound on which
        // indexes to load.
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefInt(updated.size),
            keyName = sizeKey
        )
    }

    /**
     * Returns last searched origin or destination stopovers.
     * At most 5 items are stored.
     *
     * @return List<Stopover>
     */
    suspend fun getLastSearchedStopovers(
        uid: String,
        isOrigin: Boolean
    ): List<Stopover> = getStoredStopoverKeys(uid, isOrigin).mapNotNull {
        // Only the text before the first "#" is looked up, and empty codes are skipped. mapNotNull
        // drops every entry whose chain ends in null.
        it?.split("#")?.toTypedArray()?.firstOrNull()
            ?.takeIf { itIata -> itIata.isNotNullOrEmpty() }
            ?.let { itIata ->
                getStopoverUseCase.getStopover(itIata)
            }
    }

    /**
     * Returns last search data.
     *
     * @return FlightStatusSearchData?
     */
    suspend fun getLastSearch(
        uid: String?
    ): FlightStatusSearchData? {
        // -1 marks that no search is stored. saveLastSearch writes 0 rather than -1 for a missing
        // search date, so such a save still reads back as a search dated at the epoch.
        val dateTmp = preferenceRepository.getLong(
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_DATE"),
            defaultValue = -1L
        )
        if (dateTmp == -1L) return null

        val date = Date(dateTmp)
        // A missing mode entry defaults to true, the by-flight mode.
        val isByFlightMode = preferenceRepository.getBoolean(
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHT_MODE"),
            defaultValue = true
        )
        val airline = preferenceRepository.getString(
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_AIRLINE"),
            defaultValue = ""
        )
        val flightNumber = preferenceRepository.getString(
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHT"),
            defaultValue = ""
        )
        // The null default is turned into an empty string, so the use case receives "" when no
        // origin was saved. The destination below works the same way.
        val originStopover = getStopoverUseCase.getOriginStopover(
            code = preferenceRepository
                .getString(
                    keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_ORIGIN"),
                    defaultValue = null
                )
                .orEmpty()
        )
        val destinationStopover = getStopoverUseCase.getDestinationStopover(
            code = preferenceRepository
                .getString(
                    keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_DESTINATION"),
                    defaultValue = null
                )
                .orEmpty()
        )

        return FlightStatusSearchData(
            isByFlightMode = isByFlightMode,
            airline = airline,
            flightNumber = flightNumber,
            originStopover = originStopover,
            destinationStopover = destinationStopover,
            dateSearch = date
        ).apply {
            // Both departure dates use -1 to mean absent, matching what saveLastSearch writes for
            // null dates, and map back to null.
            citySearchDepartureDate = preferenceRepository.getLong(
                keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_CITY_DEPARTURE_FLIGHT_DATE"),
                defaultValue = -1L
            ).let {
                if (it != -1L) Date(it) else null
            }
            flightSearchDepartureDate = preferenceRepository.getLong(
                keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHTNUMBER_DEPARTURE_FLIGHT_DATE"),
                defaultValue = -1L
            ).let {
                if (it != -1L) Date(it) else null
            }
        }
    }

    /**
     * Saves the last search data to SharedPreferences.
     *
     * @param uid The user identifier.
     * @param searchData The search data to be saved.
     */
    fun saveLastSearch(
        uid: String?,
        searchData: FlightStatusSearchData
    ) {
        // Every field is written under its uid-prefixed key. Null strings are stored as empty, and
        // a null stopover is stored as an empty code.
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefString(searchData.airline.orEmpty()),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_AIRLINE")
        )
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefString(searchData.flightNumber.orEmpty()),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHT")
        )
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefString(searchData.originStopover?.code.orEmpty()),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_ORIGIN")
        )
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefString(searchData.destinationStopover?.code.orEmpty()),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_DESTINATION")
        )
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefLong(searchData.dateSearch?.time ?: 0L),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_DATE")
        )
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefLong(searchData.citySearchDepartureDate?.time ?: -1L),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_CITY_DEPARTURE_FLIGHT_DATE")
        )
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefLong(searchData.flightSearchDepartureDate?.time ?: -1L),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHTNUMBER_DEPARTURE_FLIGHT_DATE")
        )
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefBoolean(searchData.isByFlightMode),
            keyName = buildKey(uid, "FLIGHT_STATUS_LAST_SEARCH_FLIGHT_MODE")
        )
    }

}
