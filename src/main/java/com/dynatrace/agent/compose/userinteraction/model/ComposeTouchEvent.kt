/*
 * Pairs the touched element with the elements that overlapped its rectangle.
 */
package com.dynatrace.agent.compose.userinteraction.model

data class ComposeTouchEvent(
    val hitElementInfo: ComposeElementInfo,
    val overlappedElementsInfo: List<ComposeElementInfo>,
)
