package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

class LocalizedOnlyId internal constructor(private val nativeLocalizedOnlyId: NativeLocalizedOnlyId) {
    companion object

    /**
     * The coordinates of the detected ID, localized in the camera frame.
     */
    val location2: Quadrilateral
        get() = nativeLocalizedOnlyId.location

    /**
     * Compares the locations, not the wrapped native objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as LocalizedOnlyId
        if (location2 != other.location2) return false
        return true
    }

    /**
     * Hashes only the location, consistent with equals.
     */
    override fun hashCode(): Int = location2.hashCode()
}
