/*
 * Runs the processors left to right, each one taking the previous output; with no processors, the
 * string is returned unchanged.
 */
@file:JvmName("StringProcessorKt")

package com.dynatrace.agent.compose.userinteraction.utils

internal fun String.applyProcessors(vararg postProcessors: StringProcessor): String {
    return postProcessors.fold(this) { acc, processor ->
        processor.process(acc)
    }
}
