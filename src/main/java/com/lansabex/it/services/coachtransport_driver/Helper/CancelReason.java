/*
 * Holds one cancellation reason as three text values: an id, a type and a title. They are filled
 * through the three-argument constructor or through the setters.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

public class CancelReason {

    String CId, CType, CTitle;

    /**
     * Leaves all three fields null, so each getter returns null until its matching setter runs.
     */
    public CancelReason() {
    }

    public CancelReason(String CId, String CType, String CTitle) {
        this.CId = CId;
        this.CType = CType;
        this.CTitle = CTitle;
    }

    public String getCId() {
        return CId;
    }

    public void setCId(String CId) {
        this.CId = CId;
    }

    public String getCType() {
        return CType;
    }

    public void setCType(String CType) {
        this.CType = CType;
    }

    public String getCTitle() {
        return CTitle;
    }

    public void setCTitle(String CTitle) {
        this.CTitle = CTitle;
    }
}
