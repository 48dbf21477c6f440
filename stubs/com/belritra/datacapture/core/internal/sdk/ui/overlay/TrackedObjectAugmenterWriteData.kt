// Stand-in for the data-capture SDK's writable view of an augmenter's data, handed to the
// actions run under the data store's write lock.
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit

internal data class TrackedObjectAugmenterWriteData<T>(
    val activeIdentifiers: MutableSet<String>,
    val augmentations: MutableMap<String, Augmentation<T>>,
    val viewOverrideMap: MutableMap<String, View?>,
    val anchorOverrideMap: MutableMap<String, Anchor>,
    val offsetOverrideMap: MutableMap<String, PointWithUnit>,
)
