/*
 * Navigation point identified only by a POI ID; data-class equality compares that ID.
 */
package com.dorvomex.sdk.llpublic

data class LLNavigationPointForPOI(
    val poiID: String
) : LLNavigationPoint()
