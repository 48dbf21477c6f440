/*
 * Holds a vibration pattern as timings plus optional amplitudes, compared and hashed by array
 * contents rather than array identity.
 */
package com.belritra.datacapture.core.common.feedback

/**
 * The device plays a vibration using the given timings and amplitudes.
 */
class WaveFormVibration @JvmOverloads constructor(
    val timings: LongArray,
    val amplitudes: IntArray? = null
) : Vibration() {

    override fun hashCode(): Int {
        return timings.contentHashCode().times(31) + amplitudes.contentHashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaveFormVibration) return false
        // Two null amplitude arrays count as equal, and a null array hashes to 0.
        return timings.contentEquals(other.timings) &&
            amplitudes.contentEquals(other.amplitudes)
    }
}
