/*
 * Pairs one extracted value with its quadrilateral bounds and ID side; either of those may be
 * null.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.IdSide

internal data class Field<T>(
    val rawValue: T,
    val bounds: Quadrilateral?,
    val side: IdSide?
)
