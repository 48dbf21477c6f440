package com.dorvomex.sdk.llprivate

/**
 * Payload-free actions are singleton objects; the rest are data classes, so actions with equal
 * fields compare equal.
 */
abstract class LLAction {
    data class SetNavGraph(val navNodes: List<NavNode>, val navEdges: List<NavEdge>) : LLAction()

    /**
     * Extends LLActionStart and is ended by SetOriginFinish; a null origin is allowed.
     */
    data class SetOriginStart(val origin: LLLocation?) : LLActionStart()
    object SetOriginFinish : LLActionFinish()

    data class SetPOIs(val pois: List<POI>) : LLAction()
    data class SetPOIViewDisplayed(val isDisplayed: Boolean) : LLAction()

    object SetSearchViewMaximized : LLAction()
    object SetSearchViewHalfExpanded : LLAction()
    object SetSearchViewMinimized : LLAction()
    data class SetSearchInputFocused(val isFocused: Boolean) : LLAction()
    data class SetQueryStart(val query: String, val preventSearchSideEffect: Boolean) :
        LLActionStart()

    object SetQueryFinish : LLActionFinish()
    data class SetSearchIndices(val searchIndices: SearchIndices) : LLAction()
    data class SetSearchResultCache(
        val resultCache: Map<String, Pair<List<SearchSuggestion>, List<SearchResultPOI>>>
    ) : LLAction()

    /**
     * Both lists are nullable, so null stays distinct from an empty list.
     */
    data class SetSearchResults(
        val searchSuggestions: List<SearchSuggestion>?,
        val suggestedLocations: List<SearchResultPOI>?
    ) : LLAction()

    data class SetSearchResultPOIs(
        val searchResultPOIs: List<POI>?
    ) : LLAction()

    data class SetSelectedQueueSubtypes(val selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>) :
        LLAction()
}
