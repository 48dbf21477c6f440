/*
 * Hands path calculation from a start node to several target nodes to a suspending helper that
 * runs it on a background thread, so callers can await it.
 */
package com.dorvomex.sdk.llprivate

internal class LLNavPathCalculatorImpl : NavPathCalculator {
    override suspend fun calculateNavPaths(
        nodes: List<NavNode>,
        edges: List<NavEdge>,
        startNode: NavNode,
        targetNodes: List<NavNode>
    ): Map<NavNode, NavPath?> {
        return findShortestPathSuspendOnBackgroundThread(
            nodes,
            edges,
            startNode,
            targetNodes
        )
    }
}
