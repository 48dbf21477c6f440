/*
 * Functional interface for one string-to-string transformation step, chained by applyProcessors.
 */
package com.dynatrace.agent.compose.userinteraction.utils

internal fun interface StringProcessor {
    fun process(input: String): String
}
