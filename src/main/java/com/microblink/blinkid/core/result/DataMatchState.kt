/*
 * Three match outcomes; native integers pick entries by ordinal, so order matters.
 */
package com.microblink.blinkid.core.result

enum class DataMatchState {
    NotPerformed,
    Failed,
    Success
}
