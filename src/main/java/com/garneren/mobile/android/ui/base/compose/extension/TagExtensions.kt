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
    // Semantics are cleared only for a non-empty tag with clearSemantics set. Otherwise the
    // receiver modifier is returned unchanged.
    return if (rememberedTag.isNotEmpty() && clearSemantics) {
        // Removes all semantics of this node and its children.
        clearAndSetSemantics { }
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
