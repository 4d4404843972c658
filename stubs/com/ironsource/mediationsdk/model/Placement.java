/*
 * Plain stand-in for the IronSource mediation SDK (an ad service; not served). Only the members
 * that YiUSDKImpl_IronSource calls; every request is filled at once.
 */
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String mPlacementName;

    public Placement(String placementName) {
        mPlacementName = placementName;
    }

    @Override
    public String toString() {
        return mPlacementName;
    }
}
