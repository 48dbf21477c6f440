package com.garneren.mobile.android.common.util.extension

/**
 * Checks if a collection is not null and has at least one element
 *
 * @param T The type of the collection elements
 * @param this@isNotEmptyCollection The [Collection] to be checked
 * @return `true` if the collection is not null and has at least one element, `false` otherwise
 */
fun <T> Collection<T>?.isNotEmptyCollection(): Boolean {
    // Null and empty both give false; only a collection with elements gives true.
    return isNullOrEmpty().not()
}
