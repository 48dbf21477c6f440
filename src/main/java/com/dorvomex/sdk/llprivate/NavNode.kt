/*
 * A graph node with an id, a level and a map position; it prints as its id.
 */
package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

data class NavNode(val id: String, val level: Level, val latLng: LatLng)
{
    override fun toString(): String
    {
        return id
    }
}
