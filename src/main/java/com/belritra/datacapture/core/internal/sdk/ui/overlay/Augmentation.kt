/*
 * Holds the mutable state of one tracked object's augmentation: the object, its container, and its
 * offset and anchor.
 */
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.ViewGroup
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit

internal class Augmentation<T> constructor(
    var obj: T,
    var container: ViewGroup?,
    var offset: PointWithUnit,
    var anchor: Anchor
)
