package com.dorvomex.sdk.llprivate

import java.util.PriorityQueue

/**
 * A node of the search: its best transit time so far and the node it is reached from.
 */
class DijkstraNode(
    val navNode: NavNode,
    var known: Boolean,
    var transitTime: Double,
    var previousDijkstraNode: DijkstraNode?,
)

/**
 * The search state: one [DijkstraNode] per nav node, and the queue ordered by transit time.
 */
class DijkstraData(val dijkstraNodes: Map<NavNode, DijkstraNode>) {
    val priorityQueue = PriorityQueue<DijkstraNode>(compareBy { it.transitTime })
}
