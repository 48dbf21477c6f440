/*
 * Gson fills these fields from JSON by their serialized names, and the two ephemeral keys stay as
 * untyped maps of their JSON members.
 */
package com.jalvenex.mobilesdk.core.threeds2sdk.network;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AcsSignedContent {

    @SerializedName("acsURL")
    private String acsURL;

    @SerializedName("acsEphemPubKey")
    private Map<String, Object> acsEphemPubKey;

    @SerializedName("sdkEphemPubKey")
    private Map<String, Object> sdkEphemPubKey;

    /**
     * Hands back the stored map itself, so changes through it reach this object.
     */
    public Map<String, Object> getAcsEphemPubKey() {
        return acsEphemPubKey;
    }

    public String getAcsURL() {
        return acsURL;
    }
}
