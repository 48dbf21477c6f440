package com.garneren.mobile.android.passengerclearance.api.model

/**
 * Clearance status of a passenger
 * TRAVEL_READY : User is traveling ready
 * NOT_TRAVEL_READY : User is Not traveling ready
 */
enum class ClearanceStatusEnum {
    /**
     * ClearancePassenger.clearanceStatus is nullable, so a passenger may carry neither value.
     */
    TRAVEL_READY,
    NOT_TRAVEL_READY,
}
