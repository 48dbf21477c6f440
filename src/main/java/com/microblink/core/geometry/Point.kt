/*
 * Immutable integer x/y coordinate with data-class value equality, serializable through
 * kotlinx.serialization.
 */
package com.microblink.core.geometry

import kotlinx.serialization.Serializable

@Serializable
public data class Point(val x: Int, val y: Int) {
}
