package com.garneren.mobile.android.ui.base.compose.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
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
