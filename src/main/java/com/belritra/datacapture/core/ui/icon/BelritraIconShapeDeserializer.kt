/*
 * Maps the exact strings "circle" and "square" to shapes; any other string, including other
 * casings, throws IllegalArgumentException.
 */
package com.belritra.datacapture.core.ui.icon

object BelritraIconShapeDeserializer {
    @JvmStatic
    fun deserialize(json: String): BelritraIconShape =
        when (json) {
            "circle" -> BelritraIconShape.CIRCLE
            "square" -> BelritraIconShape.SQUARE
            else -> throw IllegalArgumentException("No match found for $json")
        }
}
