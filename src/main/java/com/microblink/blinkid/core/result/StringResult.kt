package com.microblink.blinkid.core.result

/**
 * Data container for localized string value of one field.
 *
 * String field has an individual value for each alphabet type. To access value for specific
 * [AlphabetType], directly access one field in [values].
 *
 * Besides values, each value has an associated location as well, or null if no location
 * is available for it.
 *
 * Additionally, each value has a side, telling from which side of the document it was
 * obtained, or null if no side is available for it.
 */
public class StringResult internal constructor(
    internal val values: Array<String>,
    private val locations: Array<Rectangle?>,
    private val sides: Array<ScanningSide?>
) {

    /**
     * Returns location of field values on given alphabet type.
     *
     * The nth value in [locations] array corresponds to nth [AlphabetType] value.
     */
    public fun getLocation(alphabetType: AlphabetType): Rectangle? {
        // An ordinal past the array end throws instead of returning null. fromNative builds
        // locations and sides with four slots, so only ordinals 0–3 resolve.
        if (alphabetType.ordinal >= locations.size) {
            throw IndexOutOfBoundsException()
        }

        return locations[alphabetType.ordinal]
    }

    /**
     * Returns the side of document from which string values are obtained on given alphabet type.
     *
     * The nth value in [sides] array corresponds to nth [AlphabetType] value.
     */
    public fun getSide(alphabetType: AlphabetType): ScanningSide? {
        if (alphabetType.ordinal >= sides.size) {
            throw IndexOutOfBoundsException()
        }

        return sides[alphabetType.ordinal]
    }

    /**
     * Returns field values on given alphabet type.
     *
     * The nth value in [values] array corresponds to nth [AlphabetType] value.
     */
    public fun getValue(alphabetType: AlphabetType): String {
        if (alphabetType.ordinal >= values.size) {
            throw IndexOutOfBoundsException()
        }

        return values[alphabetType.ordinal]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is StringResult) return false

        if (!values.contentEquals(other.values)) return false
        if (!locations.contentEquals(other.locations)) return false
        if (!sides.contentEquals(other.sides)) return false

        return true
    }

    /**
     * Hashes array contents, so instances holding equal elements hash alike.
     */
    override fun hashCode(): Int {
        var result = values.contentHashCode()
        result = 31 * result + locations.contentHashCode()
        result = 31 * result + sides.contentHashCode()
        return result
    }

    /**
     * contentToString prints the elements, not array identities.
     */
    override fun toString(): String {
        return "StringResult(values=${values.contentToString()}, locations=${locations.contentToString()}, sides=${sides.contentToString()})"
    }

    public companion object {
        /**
         * Fills the three output arrays in place and returns the values, or null, in which case
         * the filled arrays are dropped.
         */
        private external fun nativeGetStringResult(
            nativePtr: Long,
            ordinalsOfSide: IntArray,
            locations: FloatArray,
            hasLocation: BooleanArray
        ): Array<String>?

        private fun toScanningSides(ordinals: IntArray): Array<ScanningSide?> {
            // -1 marks a slot with no side and becomes null. Any other value indexes
            // ScanningSide.entries directly, so a value outside its range throws.
            return ordinals.map { ordinal -> if (ordinal != -1) ScanningSide.entries[ordinal] else null }
                .toTypedArray()
        }

        /**
         * Four floats per slot, passed to Rectangle in stored order: slot 2 reads coordinates[8]
         * to coordinates[11]. Slots whose flag is false become null.
         */
        private fun toRectangles(coordinates: FloatArray, filled: BooleanArray): Array<Rectangle?> {
            return Array(filled.size) { i ->
                if (filled[i]) Rectangle(
                    coordinates[i * 4],
                    coordinates[i * 4 + 1],
                    coordinates[i * 4 + 2],
                    coordinates[i * 4 + 3]
                ) else null
            }
        }

        internal fun fromNative(nativePtr: Long): StringResult? {
            if (nativePtr == 0L) {
                return null
            }

            // Slots the native call leaves unwritten keep the defaults: side ordinal 0, the first
            // ScanningSide rather than null, and flag false, so no location.
            val ordinalsOfSide = IntArray(4)
            val locationFilled = BooleanArray(4)
            val locations = FloatArray(4 * 4)

            val stringValues =
                nativeGetStringResult(nativePtr, ordinalsOfSide, locations, locationFilled)
                    ?: return null

            val sides = toScanningSides(ordinalsOfSide)
            val rectangles = toRectangles(locations, locationFilled)

            return StringResult(stringValues, rectangles, sides)
        }
    }
}
