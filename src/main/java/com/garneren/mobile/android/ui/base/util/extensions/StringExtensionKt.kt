package com.garneren.mobile.android.ui.base.util.extensions

import com.garneren.mobile.android.ui.base.queries.QueryNormalizer

/**
 * Determines whether a provided query is likely a word present in this string.
 */
fun String.containsWord(query: String): Boolean = QueryNormalizer.normalize(this)
    .let { text ->
        text.startsWith(query) || text.contains(" $query")
    }

/**
 * The string as search queries compare it: accents dropped and lower-cased ([QueryNormalizer]).
 */
fun String.normalized(): String = QueryNormalizer.normalize(this)
