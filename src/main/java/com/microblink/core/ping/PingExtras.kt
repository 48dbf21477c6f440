package com.microblink.core.ping

import kotlin.math.max

class PingExtras {
    // stores lists of values per key; only the last 20 of each are flattened
    private val multiValues = hashMapOf<String, MutableList<String>>()

    // stores regular one-value entries
    private val singleValues = hashMapOf<String, String>()

    internal fun clear() {
        multiValues.clear()
        singleValues.clear()
    }

    internal fun isEmpty(): Boolean {
        return multiValues.isEmpty() && singleValues.isEmpty()
    }

    internal fun flatten(): Map<String, String> {
        val result = hashMapOf<String, String>()
        // Multi values are written after single values, so they win on a shared key.
        result.putAll(singleValues)

        // E.g. 25 values under a key give the last 20 (indices 5..24) joined by commas; an empty
        // list gives an empty string.
        multiValues.forEach { (key, list) ->
            val takeLast = list.subList(max(0, list.size - 20), list.size).joinToString(separator = ",")
            result[key] = takeLast
        }

        return result
    }

    companion object
}
