/*
 * Read-only counterpart of the write data: the same five collections, each defaulting to a new
 * empty collection, with view overrides typed as non-null.
 */
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit

internal data class TrackedObjectAugmenterReadData<T>(
    val activeIdentifiers: Set<String> = mutableSetOf(),
    val augmentations: Map<String, Augmentation<T>> = mutableMapOf(),
    val viewOverrideMap: Map<String, View> = mutableMapOf(),
    val anchorOverrideMap: Map<String, Anchor> = mutableMapOf(),
    val offsetOverrideMap: Map<String, PointWithUnit> = mutableMapOf()
)
