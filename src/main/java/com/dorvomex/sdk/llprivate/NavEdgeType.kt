/*
 * Lists the edge kinds a route can use. Its companion entry points delegate the accessibility
 * check and the lookup from name and accessibility to determineIfIsAccessible and
 * determineNavEdgeType.
 */
package com.dorvomex.sdk.llprivate

enum class NavEdgeType {
    Ground, Train, Stairs, Elevator, Escalator, Ramp, Bus, SecurityCheckpoint;

    companion object {
        fun isAccessible(navEdgeType: NavEdgeType): Boolean {
            return determineIfIsAccessible(navEdgeType)
        }

        /**
         * Determines the [NavEdgeType] from its type name and accessibility
         */
        fun navEdgeTypeFor(navEdgeType: String?, isAccessible: Boolean): NavEdgeType {
            return determineNavEdgeType(navEdgeType, isAccessible)
        }
    }
}
