/*
 * Checks an LLState and reports whether it passes, as true or false.
 */
package com.dorvomex.sdk.llprivate

internal interface LLStateValidator {
    fun validateLLState(state: LLState): Boolean
}
