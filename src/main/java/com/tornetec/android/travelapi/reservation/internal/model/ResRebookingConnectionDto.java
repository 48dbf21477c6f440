/*
 * Rebooking details for one connection as Gson reads them: change flags, the oAndD number, a
 * waiver code, an ineligibility reason and a map of named links, each read through a getter.
 */
package com.tornetec.android.travelapi.reservation.internal.model;

import com.google.gson.annotations.SerializedName;

import hf0.w0_2;

import java.util.Map;

public final class ResRebookingConnectionDto {

    /**
     * Boxed Boolean, so a missing key leaves null, a third state that callers must handle apart
     * from false.
     */
    @SerializedName("changeAllowed")
    private Boolean changeAllowed;

    @SerializedName("dynamicWaiverCode")
    private String dynamicWaiverCode;

    @SerializedName("oAndDChangeAllowed")
    private Boolean oAndDChangeAllowed;

    @SerializedName("oAndDNumber")
    private Integer oAndDNumber;

    @SerializedName("rebookingIneligibilityReason")
    private ResRebookingIneligibilityReasonDto rebookingIneligibilityReason;

    /**
     * The JSON key _links maps here; the initializer from w0_2.i() stays when the key is absent,
     * and getLinks returns this same map.
     */
    @SerializedName("_links")
    private final Map<String, ResLinkHrefDto> links = w0_2.i();

    public final Boolean getChangeAllowed() {
        return this.changeAllowed;
    }

    public final String getDynamicWaiverCode() {
        return this.dynamicWaiverCode;
    }

    public final Map<String, ResLinkHrefDto> getLinks() {
        return this.links;
    }

    public final Boolean getOAndDChangeAllowed() {
        return this.oAndDChangeAllowed;
    }

    public final Integer getOAndDNumber() {
        return this.oAndDNumber;
    }

    public final ResRebookingIneligibilityReasonDto getRebookingIneligibilityReason() {
        return this.rebookingIneligibilityReason;
    }
}
