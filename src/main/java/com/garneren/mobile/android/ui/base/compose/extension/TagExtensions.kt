package com.garneren.mobile.android.ui.base.compose.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag as semanticsTestTag
import androidx.compose.ui.semantics.clearAndSetSemantics

@Composable
@Stable
public fun Modifier.automationTag(
    tag: String,
    clearSemantics: Boolean = false,
): Modifier {
    val rememberedTag = remember(tag, clearSemantics) { tag }
    // A non-empty tag is set on the node, and with clearSemantics set its other semantics are
    // cleared. An empty tag returns the receiver modifier unchanged.
    return if (rememberedTag.isNotEmpty()) {
        // With clearSemantics, removes all other semantics of this node and its children.
        testTag(rememberedTag, clearSemantics)
    } else {
        this
    }
}

/**
 * Sets the test tag the screens' automation reads; with [clearSemantics] the node's other semantics
 * (its text, for accessibility services) are cleared, as in [automationTag].
 */
@Stable
public fun Modifier.testTag(
    testTag: String,
    clearSemantics: Boolean = false,
): Modifier = semanticsTestTag(testTag).then(if (clearSemantics) Modifier.clearAndSetSemantics { } else Modifier)
