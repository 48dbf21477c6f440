// Stand-in for the data-capture SDK's Point: a position in frame or view coordinates.
package com.belritra.datacapture.core.common.geometry

data class Point(val x: Float, val y: Float)
