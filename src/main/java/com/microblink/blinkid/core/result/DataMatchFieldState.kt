/*
 * Pairs one data-match field type with the match state recorded for it.
 */
package com.microblink.blinkid.core.result

data class DataMatchFieldState internal constructor(
    val fieldType: DataMatchFieldType,
    val state: DataMatchState
)
