package com.garneren.mobile.android.profileui.valueset.util

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Executes a suspend call returning a list of [ValueSet], and falls back to a cached
 * version of the same value set if the call fails.
 *
 * 1. Try to fetch the data with [call].
 * 2. If [call] throws an [Exception], return the data from [getCache].
 * 3. If the resulting list is `null`, throw the exception from [call], or a new [Exception] if there was none.
 *
 * The work is executed on [Dispatchers.IO].
 *
 * @param call Suspend lambda invoked first.
 * @param getCache Suspend lambda invoked only if [call] fails, returning a cached fallback list.
 * @return A list of [ValueSet] entries, either fetched or cached.
 *
 * @throws Exception The exception thrown by [call] if the cache returns `null`.
 */
suspend fun processValueSetCall(
    call: suspend () -> List<ValueSet>?,
    getCache: suspend () -> List<ValueSet>?
): List<ValueSet> {
    var exception: Exception? = null
    // Both call and getCache run on IO, whatever dispatcher the caller uses.
    val value = withContext(Dispatchers.IO) {
        try {
            call()
        } catch (e: Exception) {
            exception = e
            // If getCache throws, that exception propagates instead of the one from call.
            getCache()
        }
    }
    // This is null when call returns null without throwing, which raises a bare Exception, or when
    // the cache is also null.
    if (value == null) {
        throw (exception ?: Exception())
    }
    return value
}
