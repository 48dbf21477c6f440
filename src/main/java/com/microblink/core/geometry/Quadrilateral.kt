/*
 * Immutable set of four Point corners, declared upperLeft around to lowerLeft, serialized as
 * nested Point objects.
 */
package com.microblink.core.geometry

import kotlinx.serialization.Serializable

@Serializable
public data class Quadrilateral(
    val upperLeft: Point,
    val upperRight: Point,
    val lowerRight: Point,
    val lowerLeft: Point
) {
}
