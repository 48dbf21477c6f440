/*
 * Mutable Serializable holder for five String values, each reached through a plain getter and
 * setter. Nothing is validated, defaulted or derived, so a getter returns null until its setter
 * runs, and afterwards returns whatever was last stored, null included.
 */
package com.jalvenex.mobilesdk.core.threeds2sdk.parameters;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it and breaks reading of instances serialized earlier.
 */
public class ChallengeParameters implements Serializable {

    private String threeDSServerTransactionID;
    private String acsRefNumber;
    private String acsSignedContent;
    private String acsTransactionID;
    private String threeDSRequestorAppURL;

    public String getThreeDSServerTransactionID() {
        return threeDSServerTransactionID;
    }

    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    public String getAcsTransactionID() {
        return acsTransactionID;
    }

    public String getThreeDSRequestorAppURL() {
        return threeDSRequestorAppURL;
    }

    public void setThreeDSServerTransactionID(String threeDSServerTransactionID) {
        this.threeDSServerTransactionID = threeDSServerTransactionID;
    }

    public void setAcsRefNumber(String acsRefNumber) {
        this.acsRefNumber = acsRefNumber;
    }

    public void setAcsSignedContent(String acsSignedContent) {
        this.acsSignedContent = acsSignedContent;
    }

    public void setAcsTransactionID(String acsTransactionID) {
        this.acsTransactionID = acsTransactionID;
    }

    public void setThreeDSRequestorAppURL(String threeDSRequestorAppURL) {
        this.threeDSRequestorAppURL = threeDSRequestorAppURL;
    }

}
