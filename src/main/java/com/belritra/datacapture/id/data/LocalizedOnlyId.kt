package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

class LocalizedOnlyId {
    companion object

    private lateinit var nativeLocalizedOnlyId: NativeLocalizedOnlyId

    /**
     * The coordinates of the detected ID, localized in the camera frame.
     */
    val location2: Quadrilateral
        get() = nativeLocalizedOnlyId.location

    /**
     * Reading location2 before the native value is set throws
     * UninitializedPropertyAccessException.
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
