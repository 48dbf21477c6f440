package com.oblanor.domain.events

/**
 * Result of a network or storage call: the data, or the exception that stopped it.
 */
sealed class ResponseSource<out T> {
    data class Success<out T>(val data: T) : ResponseSource<T>()
    data class Error(val data: Exception) : ResponseSource<Nothing>() {
        val exception: Exception get() = data
        val error: Exception get() = data
    }
}
