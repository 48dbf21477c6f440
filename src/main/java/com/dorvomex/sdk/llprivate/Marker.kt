package com.dorvomex.sdk.llprivate

import android.graphics.Bitmap
import com.dorvomex.sdk.llpublic.LLOnMarkerClickListener
import org.maplibre.android.geometry.LatLng

/**
 * A map marker: an identified bitmap at a position, with an optional click callback.
 */
data class Marker(val id: String, val position : LatLng, val ordinal : Int, val bitmap: Bitmap, val onMarkerClickCallback : LLOnMarkerClickListener?) {
}
