package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

/**
 * One cubic Bezier curve of a nav edge's drawn path: start, two control points, end.
 */
data class BezierDefinition(val start: LatLng, val `in`: LatLng, val out: LatLng, val end: LatLng)
