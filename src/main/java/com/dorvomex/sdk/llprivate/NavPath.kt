/*
 * Wraps a list of edges as one route, sums their effective transit times, and reports whether the
 * route crosses a security checkpoint that has a point of interest.
 */
package com.dorvomex.sdk.llprivate

data class NavPath(var navEdges: MutableList<NavEdge>)
{
    /**
     * Computed once when the path is built; reassigning navEdges later does not recompute it.
     */
    var wayPoints: MutableList<NavNode> = navPathToNavNodeList(this).toMutableList()

    override fun toString(): String
    {
        return "${navEdges.count()} edges/${transitTime()} min"
    }

    var originAndDestinationOnSameNode = false

    fun transitTime(): Double
    {
        var sum: Double = 0.0
        for (navEdge in navEdges)
        {
            sum += navEdge.effectiveTransitTime()
        }
        return sum
    }

    fun passesThroughSecurityCheckpoint(): Boolean
    {
        for (navEdge in navEdges)
        {
            // Both conditions must hold, so a checkpoint edge with a null poi does not count.
            if(navEdge.isSecurityCheckpoint && navEdge.poi != null)
            {
                return true
            }
        }
        return false
    }
}
