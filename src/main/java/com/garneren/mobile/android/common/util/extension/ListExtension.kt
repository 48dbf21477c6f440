package com.garneren.mobile.android.common.util.extension

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Checks if a collection is not null and has at least one element
 *
 * @param T The type of the collection elements
 * @param this@isNotEmptyCollection The [Collection] to be checked
 * @return `true` if the collection is not null and has at least one element, `false` otherwise
 */
@OptIn(ExperimentalContracts::class)
fun <T> Collection<T>?.isNotEmptyCollection(): Boolean {
    // The contract lets callers use the collection as non-null after a true result.
    contract { returns(true) implies (this@isNotEmptyCollection != null) }
    // Null and empty both give false; only a collection with elements gives true.
    return isNullOrEmpty().not()
}
