/*
 * Suspending contract that takes an origin and graph nodes and edges, and returns a nullable path
 * for each target node.
 */
package com.dorvomex.sdk.llprivate

interface NavPathCalculator
{
    suspend fun calculateNavPaths(navNodes: List<NavNode>,
                                  navEdges: List<NavEdge>,
                                  originNavNode: NavNode,
                                  toNavNodes: List<NavNode>): Map<NavNode, NavPath?>
}
