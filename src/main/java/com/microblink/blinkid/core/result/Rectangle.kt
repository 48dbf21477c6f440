package com.microblink.blinkid.core.result

import kotlinx.serialization.Serializable

/**
 * Dewarped [Rectangle] of a scanned document side
 */
@Serializable
data class Rectangle(
    /**
     * X is the top left rectangle point
     */
    val x: Float,
    /**
     * Y is the top left rectangle point
     */
    val y: Float,
    /**
     * Width of the rectangle
     */
    val width: Float,
    /**
     * Height of the rectangle
     */
    val height: Float,
)
