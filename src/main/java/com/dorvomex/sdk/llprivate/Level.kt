package com.dorvomex.sdk.llprivate

/**
 * One floor of a [Building], parsed from the venue data ("levels" of a structure). Levels are
 * compared by id and ordinal, so copies parsed from the same venue data are equal.
 */
class Level(val id: String, val ordinal: Int, val name: String, val details: String) {
    lateinit var building: Building

    override fun equals(other: Any?): Boolean =
        other is Level && other.id == id && other.ordinal == ordinal

    override fun hashCode(): Int = 31 * id.hashCode() + ordinal

    override fun toString(): String = "Level($id,$ordinal)"
}
