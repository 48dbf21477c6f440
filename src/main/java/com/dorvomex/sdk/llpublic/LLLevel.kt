package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.Level

/**
 * A level of a venue building, as the public API hands it out.
 */
class LLLevel(level: Level) {
    val id: String = level.id
    val name: String = level.name
    val details: String = level.details
    val ordinal: Int = level.ordinal

    override fun toString(): String = "LLLevel($id)"
}
