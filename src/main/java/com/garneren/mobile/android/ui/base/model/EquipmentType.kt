package com.garneren.mobile.android.ui.base.model

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.ui.base.R

/**
 * Sealed class representing the type of equipment used for a flight.
 * 
 * @property drawableRes The resource ID of the drawable associated with this equipment type.
 */
sealed class EquipmentType(@DrawableRes val drawableRes: Int) {

    companion object {
        /**
         * Creates an [EquipmentType] instance from a code string.
         * 
         * @param code The equipment code (e.g., "BUS", "TRN", "FLIGHT")
         * @return The corresponding [EquipmentType] instance
         */
        fun fromCode(code: String?): EquipmentType {
            // Null and any unrecognised code fall back to Flight. Each call builds a new instance
            // without a custom equals, so compare results with is rather than ==.
            return when (code) {
                "BUS" -> Bus()
                "TRN" -> Train()
                else -> Flight()
            }
        }
    }

    /**
     * Represents a bus equipment type.
     */
    class Bus : EquipmentType(R.drawable.p1)

    /**
     * Represents a flight equipment type.
     */
    class Flight : EquipmentType(R.drawable.B1)

    /**
     * Represents a train equipment type.
     */
    class Train : EquipmentType(R.drawable.O1)
}
