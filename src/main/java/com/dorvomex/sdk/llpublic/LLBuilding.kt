package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.Building
import com.dorvomex.sdk.llprivate.levelsToLLLevels

/**
 * A building of a venue, with its levels, as the public API hands it out.
 */
class LLBuilding(building: Building) {
    val id: String = building.id
    val name: String = building.name
    val levels: List<LLLevel> = levelsToLLLevels(building.levels)
}
