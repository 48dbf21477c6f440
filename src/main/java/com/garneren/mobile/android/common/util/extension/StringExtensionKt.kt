package com.garneren.mobile.android.common.util.extension

import android.net.Uri
import java.text.Normalizer
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlin.text.lowercase as lowercaseIn
import kotlin.text.uppercase as uppercaseIn

/**
 * Returns a copy of this string converted to upper case using the rules of the specified locale.
 *
 * @param locale The locale to use for case conversion. Defaults to [Locale.getDefault].
 */
fun String.uppercase(locale: Locale = Locale.getDefault()) = uppercaseIn(locale)

/**
 * Returns a copy of this string converted to lower case using the rules of the specified locale.
 *
 * @param locale The locale to use for case conversion. Defaults to [Locale.getDefault].
 */
fun String.lowercase(locale: Locale = Locale.getDefault()) = lowercaseIn(locale)

/**
 * Returns a copy of this string with the first character converted to title case,
 * according to the rules of the specified locale.
 *
 * @param locale The locale to use for case conversion. Defaults to [Locale.getDefault].
 */
fun String.capitalizeFirst(locale: Locale = Locale.getDefault()): String {
    return if (isNotEmpty()) {
        val c = this[0]
        val firstChar = if (c.isLowerCase()) c.titlecase(locale) else c
        "$firstChar${substring(1)}"
    } else {
        this
    }
}

/**
 * Convert a String to the following format:
 * - first character in uppercase
 * - follow with lower case
 * - letters after " ", "/" or "-" in uppercase
 */
fun String.toTitleCase(): String {
    return this.fold(Pair("", true)) { accumulator, nextLetter ->
        if (accumulator.second) {
            Pair(accumulator.first + nextLetter.uppercaseChar(), false)
        } else {
            Pair(
                accumulator.first + if (" /-".contains(accumulator.first.last())) {
                    nextLetter.uppercaseChar()
                } else {
                    nextLetter.lowercaseChar()
                },
                false
            )
        }
    }.first
}

/**
 * Lowercases this string, then capitalizes the first letter of each dot-separated segment.
 * Segments are trimmed and joined with ". ".
 *
 * @param locale The locale to use for conversion [Locale.getDefault].
 */
fun String.capitalizeSegments(locale: Locale = Locale.getDefault()) = this
    .lowercase(Locale.ROOT)
    .split('.')
    .joinToString(".") { " " + it.trim().capitalizeFirst(locale = locale) }
    .trim()

/**
 * This extension function can be used to capitalize each String word in a sentence
 *
 * @sample
 *
 * "I am writing" -> "I Am Writing"
 * "AFKL.AT" -> "AFKL.AT"
 *
 * @param convertToLowerCase Boolean. True makes this extension works based on lower case string. Else False keeps the base string and is intended for multiple words string.
 * @param locale The locale to use for conversion [Locale.getDefault].
 */
fun String.toCapitalizedWords(convertToLowerCase: Boolean = false, locale: Locale = Locale.getDefault()) =
    (if (convertToLowerCase) lowercase(locale) else this).split(' ').joinToString(" ") { it.capitalizeFirst() }

fun String.removeDiacritics(): String {
    val normalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
    return normalizedString.replace("[^\\p{ASCII}]".toRegex(), "").lowercase(Locale.getDefault())
}

/**
 * A simple method to manipulate the String object and check if it is not null or empty
 */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    // The contract lets callers use the value as non-null after a true result.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !(this.isNullOrEmpty())
}

/**
 * Convert a string to lowercase then capitalize it properly
 *
 * @param locale Locale The language to apply to the entry
 */
fun String.toNormalizedCapitalized(locale: Locale = Locale.getDefault()) = lowercase(locale).capitalizeFirst(locale)

/**
 * Return the [String] or a "-" (dash) if null.
 */
fun String?.orDash(): String = this ?: "-"

/**
 * Returns the [String] if non-null and non-empty, or "--" (double dash) otherwise.
 *
 * @return The input string or "--" (double dash) if null or empty.
 */
fun String?.orDoubleDash(): String = this.takeIf { it.isNotNullOrEmpty() } ?: "--"

fun String.padToFourDigits(): String {
    return this.padStart(4, '0')
}

fun stripUriQuery(url: String): String {
    val uri = Uri.parse(url)
    return Uri.Builder()
        .scheme(uri.scheme)
        .authority(uri.authority)
        .path(uri.path)
        .build()
        .toString()
}

/**
 * Replaces each regex match with an indexed placeholder (`%1`, `%2`, ...).
 *
 * @return The converted placeholder [String], or `null` if an exception occurs.
 */
fun String.toIndexedPlaceholders(): String? = try {
    val regex = Regex("")
    var counter = 1

    regex.replace(this) { "%${counter++}" }
} catch (e: Exception) {
    null
}

/**
 * Safely formats a string using the given [args], returning `null` if formatting fails.
 *
 * @param args Arguments referenced by the format specifiers in the string.
 * @return The formatted string, or `null` if an exception occurs.
 */
fun String.formatSafely(vararg args: Any): String? = try {
    String.format(Locale.getDefault(), this, *args)
} catch (e: Exception) {
    null
}

/**
 * A person's name as shown: lowercased, then each word capitalized ("veryLONGname" gives
 * "Verylongname").
 */
fun String.normalizeName(): String = toCapitalizedWords(convertToLowerCase = true)

/**
 * A JSON object text holding one member, e.g. jsonObjectStringOf("deviceId", "abc") gives
 * {"deviceId":"abc"}.
 */
fun jsonObjectStringOf(key: String, value: String?): String =
    com.google.gson.JsonObject().apply { addProperty(key, value) }.toString()
