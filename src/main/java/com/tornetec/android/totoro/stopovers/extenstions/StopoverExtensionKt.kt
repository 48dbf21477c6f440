package com.tornetec.android.totoro.stopovers.extenstions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.removeDiacritics
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.ui.base.queries.QueryNormalizer
import com.garneren.mobile.android.ui.base.util.extensions.containsWord
import java.util.Locale

/**
 * Search stopovers matching a query
 * @receiver list of stopovers
 * @param query text typed by the user
 * @return the exact airport code match, if any, and the matching stopovers
 */
fun List<Stopover>.searchStopovers(
    query: String?,
): Pair<Stopover?, List<Stopover>> {
    var exactResult: Stopover? = null

    // A null or empty query skips filtering and returns the receiver unchanged with no exact
    // result.
    if (query.isNotNullOrEmpty()) {
        val normalizedQueryAndUnaccentAndLower = QueryNormalizer.normalize(query)

        val stopoverList = filterIsInstance<Stopover>()

        // A linked set drops stopovers matched by several criteria and keeps the order in which
        // the criteria run: city, then airport code for two-character queries, then airport name,
        // then code.
        val finalStopoversArray = linkedSetOf<Stopover>()

        // exact airport search situation
        if (normalizedQueryAndUnaccentAndLower.length == 3) {
            exactResult = stopoverList.firstOrNull { stopover ->
                stopover.code.lowercase(Locale.getDefault()).containsWord(normalizedQueryAndUnaccentAndLower)
            }
        }

        // The normalized city name is used, falling back to the raw name only when normalization
        // yields an empty string.
        finalStopoversArray.addAll(
            stopoverList.filter { stopover ->
                (stopover
                        .normalizedCityName()
                        .ifEmpty { stopover.cityName }).containsWord(normalizedQueryAndUnaccentAndLower)
            },
        )

        // Two-character queries also match airport codes, so partial codes still find results.
        if (normalizedQueryAndUnaccentAndLower.length == 2) {
            finalStopoversArray.addAll(
                stopoverList.filter { stopover ->
                    (stopover
                            .code
                            .lowercase(Locale.getDefault())).containsWord(normalizedQueryAndUnaccentAndLower)
                },
            )
        }

        finalStopoversArray.addAll(
            stopoverList.filter { stopover ->
                (stopover
                        .normalizedAirportName()
                        .ifEmpty { stopover.label }).containsWord(normalizedQueryAndUnaccentAndLower)
            },
        )

        // This pass runs on the receiver itself rather than on stopoverList.
        finalStopoversArray.addAll(
            filter { stopover ->
                (stopover.normalizedCode().ifEmpty { stopover.code }).containsWord(normalizedQueryAndUnaccentAndLower)
            },
        )

        return exactResult to finalStopoversArray.toList()
    }

    return null to this
}

/* @receiver stopover whose city name is normalized
* @return city name without diacritics, or an empty string
*/
fun Stopover.normalizedCityName(): String = cityName?.removeDiacritics().orEmpty()

/* @receiver stopover whose code is normalized
* @return unaccentuated code, or an empty string
*/
fun Stopover.normalizedCode(): String = code?.removeDiacritics().orEmpty()

/* @receiver stopover whose airport name is normalized
* @return unaccentuated airport, or an empty string
*/
fun Stopover.normalizedAirportName(): String = label.removeDiacritics()
