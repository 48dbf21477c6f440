/*
 * Finds minimum-transit-time routes over directed NavEdges from one origin NavNode to a list of
 * destination NavNodes, using Dijkstra's algorithm. findShortestPath blocks its caller, delegates
 * to a suspend wrapper that moves the work onto Dispatchers.Default, and that wrapper calls
 * findShortestPathSuspend. The loop takes nodes from the DijkstraData priority queue, marks them
 * known, and records a NavPath for each destination it reaches. It then lowers neighbours'
 * transitTime through edges and re-queues the lowered nodes. Each run builds its own DijkstraNode
 * objects, and their previousDijkstraNode links are followed back to rebuild each path.
 */
package com.dorvomex.sdk.llprivate

import android.util.Log
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

@Throws(InterruptedException::class)
fun findShortestPath(
    navNodes: List<NavNode>,
    navEdges: List<NavEdge>,
    originNavNode: NavNode,
    destinationNavNodes: List<NavNode>
    ) : Map<NavNode, NavPath> {

    // runBlocking holds the calling thread until the awaited result is ready, which gives
    // non-coroutine callers a plain synchronous result.
    return runBlocking {
        val navPath = async {
            findShortestPathSuspendOnBackgroundThread(
                navNodes,
                navEdges,
                originNavNode,
                destinationNavNodes
            )
        }
        navPath.await()
    }
}

suspend fun findShortestPathSuspendOnBackgroundThread(
    navNodes: List<NavNode>,
    navEdges: List<NavEdge>,
    originNavNode: NavNode,
    destinationNavNodes: List<NavNode>
) : Map<NavNode, NavPath> = coroutineScope {
    // Moves the graph search off the caller's dispatcher, so the thread blocked in
    // findShortestPath is not also the one doing the work.
    withContext(Dispatchers.Default) {
        findShortestPathSuspend(
            navNodes,
            navEdges,
            originNavNode,
            destinationNavNodes
        )
    }
}

/*
    Returns a map from each reached destination NavNode to its shortest NavPath.
    If no path can be found, or if `navNodes` is empty, every destination NavNode in the `destinationNavNodes` list
    is mapped to `EMPTY_NAV_PATH` instead.
 */
suspend fun findShortestPathSuspend(
    navNodes: List<NavNode>,
    navEdges: List<NavEdge>,
    originNavNode: NavNode,
    destinationNavNodes: List<NavNode>
) : Map<NavNode, NavPath> {

    val startTimeInMillis = Calendar.getInstance().timeInMillis

    val shortestPathByDestinationNavNode = LinkedHashMap<NavNode, NavPath>()
    // The fallback is built up front so both early exits return the same shape: every destination,
    // in list order, mapped to EMPTY_NAV_PATH. Duplicate destinations collapse into one key.
    val shortestPathByDestinationNavNodeIfNoMineFound = destinationNavNodes.associateWith { EMPTY_NAV_PATH }

    if (navNodes.isEmpty()) {
        Log.d("dorvomex", "Navigation path calculation: Dijkstra's Algorithm for finding shortest path from |${originNavNode}| to |${destinationNavNodes}| could not be completed because there are no NavNodes")
        return shortestPathByDestinationNavNodeIfNoMineFound
    }

    val dijkstraData = initDijkstraData(navNodes, originNavNode)
    val navEdgesByOrigin = indexNavEdgesByOrigin(navEdges)
    val navEdgesByHashId = indexNavEdgesByHashId(navEdges)


    // Stops once the queue is drained or every destination has a recorded path. If
    // destinationNavNodes holds duplicates, the sizes never match, so the loop runs until the
    // queue empties.
    while (!dijkstraData.priorityQueue.isEmpty() && destinationNavNodes.size != shortestPathByDestinationNavNode.size) {

        val currentDijkstraNode = dijkstraData.priorityQueue.remove()
        // A known node's transitTime is treated as final, and the relaxation step below skips it.
        currentDijkstraNode.known = true

        // If `destinationNavNode` as determined the shortest path, add it
        if (destinationNavNodes.contains(currentDijkstraNode.navNode) && !shortestPathByDestinationNavNode.containsKey(currentDijkstraNode.navNode)) {
            // A destination still at Double.MAX_VALUE has no predecessor, so if it is taken from
            // the queue its path comes back with no edges.
            val navEdgesFromOriginToDestination = pathFromOriginToDestination(navEdges, originNavNode, currentDijkstraNode)
            shortestPathByDestinationNavNode[currentDijkstraNode.navNode] = navEdgesFromOriginToDestination
            Log.d("dorvomex", "Navigation path calculation: Dijkstra's Algorithm for finding shortest path from |${originNavNode}| to |${currentDijkstraNode.navNode}: |${navEdgesFromOriginToDestination}| |${navEdgesToString(navEdgesFromOriginToDestination)}|")
            logCalculationTime(
                startTimeInMillis = startTimeInMillis,
                originNavNode = originNavNode,
                destinationNavNode = currentDijkstraNode.navNode,
                destinationNavNodes = destinationNavNodes,
                navEdges = navEdges
            )
        }

        for (neighborDijkstraNode in getNeighborDijkstraNodes(currentDijkstraNode.navNode, navEdgesByOrigin, dijkstraData)) {

            if (!neighborDijkstraNode.known) {

                // getValue throws if no edge is indexed under this origin–destination hash id.
                val navEdge = navEdgesByHashId.getValue(navEdgeHashId(currentDijkstraNode.navNode, neighborDijkstraNode.navNode))
                val navEdgeTransitTime = makeClosedEdgesTheSlowestOptionButNotInfinitelySlow(navEdge)
                // For example, a current node at 5.0 plus an edge costing 3.0 gives 8.0, which
                // beats a neighbour still at Double.MAX_VALUE. A current node still at MAX_VALUE
                // stays at MAX_VALUE after the addition, so it never improves a neighbour.
                val updatedTransitTime = currentDijkstraNode.transitTime + navEdgeTransitTime
                if (updatedTransitTime < neighborDijkstraNode.transitTime) {
                    neighborDijkstraNode.transitTime = updatedTransitTime
                    neighborDijkstraNode.previousDijkstraNode = currentDijkstraNode
                    reprioritizeQueueAfterTransitTimeUpdatedForNode(dijkstraData, neighborDijkstraNode)
                }
            }
            // Suspend briefly so that other coroutines can run.
            yield()
        }
    }

    // Any destination reached means only the reached destinations are returned. The EMPTY_NAV_PATH
    // fallback is used only when none was reached.
    if (shortestPathByDestinationNavNode.isNotEmpty()) {
        return shortestPathByDestinationNavNode
    }
    else {
        logCalculationTime(
            startTimeInMillis = startTimeInMillis,
            originNavNode = originNavNode,
            destinationNavNode = null,
            destinationNavNodes = destinationNavNodes,
            navEdges = navEdges
        )
        return shortestPathByDestinationNavNodeIfNoMineFound
    }

}

fun initDijkstraData(navNodes: List<NavNode>, originNavNode: NavNode): DijkstraData {
    // Only the origin starts at 0.0. If originNavNode is not in navNodes, every node starts at
    // MAX_VALUE.
    val dijkstraNodes = navNodes.associateWith { navNode ->
        DijkstraNode(
            navNode = navNode,
            known = false,
            transitTime = if (originNavNode == navNode) 0.0 else Double.MAX_VALUE,
            // This `null` will be replaced once the shortest path is determine
            previousDijkstraNode = null
        )
    }

    val dijkstraData = DijkstraData(dijkstraNodes)
    // Every node is queued at the start rather than added as it is discovered.
    dijkstraData.priorityQueue.addAll(dijkstraNodes.values)

    return dijkstraData
}

private fun logCalculationTime(
    startTimeInMillis: Long,
    originNavNode: NavNode,
    destinationNavNode: NavNode?,
    destinationNavNodes: List<NavNode>,
    navEdges: List<NavEdge>
) {
    // Elapsed wall-clock time since the search began, in milliseconds.
    val algorithmLastLongInMillis = Calendar.getInstance().timeInMillis - startTimeInMillis
    if (destinationNavNode != null) {
        Log.d("dorvomex", "Navigation path calculation: Dijkstra's Algorithm for finding shortest path: Dijkstra's Algorithm for finding shortest path from |${originNavNode}| to |${destinationNavNode}| took |${algorithmLastLongInMillis}| milliseconds with navigation graph of |${navEdges.size}| edges")
    }
    else {
        Log.d("dorvomex", "Navigation path calculation: Dijkstra's Algorithm for finding shortest path: Dijkstra's Algorithm found no paths from |${originNavNode}| to |${destinationNavNodes}| in |${algorithmLastLongInMillis}| milliseconds with navigation graph of |${navEdges.size}| edges")
    }
}

fun getNeighborDijkstraNodes(
    currentNavNode: NavNode,
    navEdgesByOrigin: Map<NavNode, List<NavEdge>>,
    dijkstraData: DijkstraData
) : List<DijkstraNode> {
    // A node with no outgoing edges has no neighbours. The getValue lookup below throws if an edge
    // points to a node missing from navNodes.
    val navEdgesForOrigin = if (navEdgesByOrigin.containsKey(currentNavNode)) navEdgesByOrigin.getValue(currentNavNode) else listOf()
    return navEdgesForOrigin
        .map { navEdge -> navEdge.destinationNavNode }
        .map { neighborNavNode -> dijkstraData.dijkstraNodes.getValue(neighborNavNode) }
}

fun pathFromOriginToDestination(
    navEdges: List<NavEdge>,
    originNavNode: NavNode,
    destinationDijkstraNode: DijkstraNode) : NavPath {

    val navEdgesResult = ArrayList<NavEdge>()
    var currentDijkstraNode = destinationDijkstraNode
    // Walks predecessor links from the destination back to the origin, or until a node has no
    // predecessor. For example, with C←B←A it collects B→C then A→B, and the reversal below turns
    // that into A→B, B→C.
    while (currentDijkstraNode.navNode != originNavNode) {
        val previousDijkstraNode = currentDijkstraNode.previousDijkstraNode ?: break
        val navEdge = findNavEdgeByOriginAndDestination(navEdges, previousDijkstraNode.navNode, currentDijkstraNode.navNode)
        navEdgesResult.add(navEdge)
        currentDijkstraNode = previousDijkstraNode
    }
    return NavPath(navEdgesResult.asReversed().toMutableList())
}

private fun reprioritizeQueueAfterTransitTimeUpdatedForNode(
    dijkstraData: DijkstraData,
    dijkstraNode: DijkstraNode
) {
    // Removing and re-adding the node lets the queue place it again by its changed transitTime,
    // because changing the field alone does not move it within the queue.
    dijkstraData.priorityQueue.remove(dijkstraNode)
    dijkstraData.priorityQueue.add(dijkstraNode)
}
