/*
 * Generic load state for data that starts idle, loads, then fails (optionally carrying a value) or
 * succeeds.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.model

sealed class FbState<T> {
    class Init<T> : FbState<T>()
    class Loading<T> : FbState<T>()
    class Error<T>(
        val value: T? = null
    ) : FbState<T>()

    data class Success<T>(val data: T) : FbState<T>()
}
