/*
 * Holds the host app's listeners as plain fields on one instance made when the class loads; every
 * field starts null. Six listeners have setters; the click-at-position, position-changed and
 * map-update listeners and the POI extra button handler have getters only, so through this class
 * they stay null and each caller must handle null.
 */
package com.dorvomex.sdk.llpublic;

/**
 * The host app's listeners for SDK events (progress, failures, warnings, taps on a POI's URL or
 * phone). One shared instance: {@link #singleton}.
 */
public class LLDependencyInjector {
    /**
     * The field and getSingleton() return the same object, so a listener set through one is seen
     * through the other.
     */
    public static final LLDependencyInjector singleton = new LLDependencyInjector();

    public static LLDependencyInjector getSingleton() {
        return singleton;
    }

    /**
     * One listener per kind: setting a second one replaces the first rather than adding to it.
     */
    private LLOnProgressListener onInitializationProgressListener;
    private LLOnProgressListener onLevelLoadingProgressListener;
    private LLOnPOIURLClickedListener onPOIURLClickedListener;
    private LLOnPOIPhoneClickedListener onPOIPhoneClickedListener;
    private LLOnWarningListener onWarningListener;
    private LLOnFailureListener onFailureListener;
    private LLOnClickAtLatLngListener onClickAtLatLngListener;
    private LLOnPositionChangedListener onPositionChangedListener;
    private LLOnMapUpdateListener onMapUpdateListener;
    private LLPOIExtraButtonHandler poiExtraButtonHandler;

    /**
     * Setters take null, which removes the listener; getters then return null.
     */
    public LLOnProgressListener getOnInitializationProgressListener() { return onInitializationProgressListener; }
    public void setOnInitializationProgressListener(LLOnProgressListener l) { onInitializationProgressListener = l; }
    public LLOnProgressListener getOnLevelLoadingProgressListener() { return onLevelLoadingProgressListener; }
    public void setOnLevelLoadingProgressListener(LLOnProgressListener l) { onLevelLoadingProgressListener = l; }
    public LLOnPOIURLClickedListener getOnPOIURLClickedListener() { return onPOIURLClickedListener; }
    public void setOnPOIURLClickedListener(LLOnPOIURLClickedListener l) { onPOIURLClickedListener = l; }
    public LLOnPOIPhoneClickedListener getOnPOIPhoneClickedListener() { return onPOIPhoneClickedListener; }
    public void setOnPOIPhoneClickedListener(LLOnPOIPhoneClickedListener l) { onPOIPhoneClickedListener = l; }
    public LLOnWarningListener getOnWarningListener() { return onWarningListener; }
    public void setOnWarningListener(LLOnWarningListener l) { onWarningListener = l; }
    public LLOnFailureListener getOnFailureListener() { return onFailureListener; }
    public void setOnFailureListener(LLOnFailureListener l) { onFailureListener = l; }
    /**
     * From here down only getters exist, so these four always return null unless set from outside
     * this class.
     */
    public LLOnClickAtLatLngListener getOnClickAtLatLngListener() { return onClickAtLatLngListener; }
    public LLOnPositionChangedListener getOnPositionChangedListener() { return onPositionChangedListener; }
    public LLOnMapUpdateListener getOnMapUpdateListener() { return onMapUpdateListener; }
    public LLPOIExtraButtonHandler getPoiExtraButtonHandler() { return poiExtraButtonHandler; }
}
