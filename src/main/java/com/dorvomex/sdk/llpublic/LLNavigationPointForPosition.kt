/*
 * Navigation point given by name, coordinates and level ID; equality compares all four.
 */
package com.dorvomex.sdk.llpublic

data class LLNavigationPointForPosition(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val levelID: String
) : LLNavigationPoint()
