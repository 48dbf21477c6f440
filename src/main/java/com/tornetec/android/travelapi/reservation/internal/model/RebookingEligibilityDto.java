/*
 * Rebooking eligibility as Gson reads it: a penalty flag and a list of per-connection details,
 * each filled from the JSON key in its annotation and read through a getter.
 */
package com.tornetec.android.travelapi.reservation.internal.model;

import com.google.gson.annotations.SerializedName;

import hf0.u_2;

import java.util.List;

public final class RebookingEligibilityDto {

    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("penaltyApplies")
    private boolean penaltyApplies;

    @SerializedName("connections")
    private final List<ResRebookingConnectionDto> connections = u_2.l();

    public final List<ResRebookingConnectionDto> getConnections() {
        return this.connections;
    }

    public final boolean getPenaltyApplies() {
        return this.penaltyApplies;
    }
}
