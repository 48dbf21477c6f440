package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

/**
 * A location object with a latLng, level and name.
 *
 * The hashCode is the base hashCode plus one.
 */

open class LLLocation(latLng: LatLng, level: Level, val radius: Int, val name: String, var requestFocus:Boolean=false, var isPlaceholder:Boolean = false, var textInputHint:String = "") : LatLngLevel(latLng, level){

    open fun fullName():String{
        return name
    }

    /**
     * Equal to another LLLocation only when the base fields match and areLLLocationEqual agrees.
     * Against other types, the base comparison alone decides.
     */
    override fun equals(other: Any?): Boolean {
        if(other is LLLocation){
            return super.equals(other) && areLLLocationEqual(this, other)
        } else {
            return super.equals(other)
        }
    }

    override fun hashCode(): Int {
        val baseHashCode = super.hashCode()
        return baseHashCode+1
    }

    override fun toString(): String {
        return "LLLocation($latLng,$level,$name)"
    }

}
