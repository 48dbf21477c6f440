/*
 * Links two nav nodes and works out the cost of crossing between them. effectiveTransitTime can
 * replace the stored time with a live queue time from the attached POI on security checkpoints,
 * and otherwise falls back to the raw time. The queue accessors read the POI's queue type/subtype
 * pair only for checkpoint edges that have a POI, and return null otherwise. toString prints the
 * two node ids, for example "A->B".
 */
package com.dorvomex.sdk.llprivate

/**
 * Represents the means of travel between two [NavNode]s
 */
data class NavEdge(
        val originNavNode: NavNode,
        val destinationNavNode : NavNode,
        private val transitTime: Double,
        val navEdgeType: NavEdgeType,
        val poi : POI?,
        val isSecurityCheckpoint : Boolean,
        val isHighway : Boolean,
        val bezierPathDefinition : List<BezierDefinition>?,
        var isStop : Boolean = false,
        var location: LLLocation? = null) {

    fun getRawTransitTime() : Double {
        return transitTime
    }

    /**
     * Effective transit time: for a security checkpoint with a current, non-default dynamic queue time,
     * that queue time; otherwise the raw transit time.
     */
    fun effectiveTransitTime() : Double {
        // All four checks must pass. For example, a checkpoint whose POI has a dynamic queue but
        // whose time is default or expired uses the raw transit time.
        if (isSecurityCheckpoint && poi!=null && poi.hasDynamicDataQueue() && poi.isNotQueueTimeDefaultAndNotExpired()) {
            return poi.queueTimeAccordingToDynamicDataQueue().toDouble()
        } else {
            return getRawTransitTime()
        }
    }

    /**
     * @see isAccessible in NavEdgeType
     */
    fun isAccessible(): Boolean {
        return NavEdgeType.isAccessible(navEdgeType)
    }

    fun queueSubtype(): QueueSubtype? {
        if (isSecurityCheckpoint && poi!=null) {
            val queueSubtypeForQueueType = poi.queueSubtypeForQueueType
            return queueSubtypeForQueueType!!.value
        }
        return null
    }

    fun queueType(): QueueType? {
        if (isSecurityCheckpoint && poi!=null) {
            val queueSubtypeForQueueType = poi.queueSubtypeForQueueType
            // A checkpoint POI without a queue pair yields null here rather than failing.
            if (queueSubtypeForQueueType!=null) {
                return queueSubtypeForQueueType.key
            }
        }
        return null
    }

    override fun toString(): String {
        return "${originNavNode.id}->${destinationNavNode.id}"
    }
}
