/*
 * Rotation values: Zero, 90 degrees either way, UpsideDown, or NotAvailable.
 */
package com.microblink.blinkid.core.result

enum class DocumentRotation {
    NotAvailable,
    Zero,
    Clockwise90,
    CounterClockwise90,
    UpsideDown
}
