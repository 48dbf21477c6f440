// Stand-in for the data-capture SDK's Quadrilateral: four corners of a located object, in
// frame or view coordinates.
package com.belritra.datacapture.core.common.geometry

data class Quadrilateral(
    val topLeft: Point,
    val topRight: Point,
    val bottomRight: Point,
    val bottomLeft: Point,
)
