/*
 * Keeps the SDK's settings as plain fields of one instance made when the class loads. Most
 * settings start with a default, while the application context, account ID and both base URLs
 * start null; the require methods turn a missing context or account ID into an
 * IllegalStateException. The camera duration, route-recalculation distance, logging, analytics,
 * shake, map-control, positioning, theme-path, search-limit, animation and initial pan-and-zoom
 * settings have getters only, so through this class they keep their defaults.
 */
package com.dorvomex.sdk.llpublic;

import android.content.Context;

/**
 * The SDK's settings, set by the host app before the map is shown (application context, account
 * ID, custom actions, dark mode). One shared instance: {@link #singleton}.
 */
public class LLConfiguration {
    /**
     * The field and getSingleton() hand out the same object, so settings made through either are
     * seen by both.
     */
    public static final LLConfiguration singleton = new LLConfiguration();

    public static LLConfiguration getSingleton() {
        return singleton;
    }

    private Context applicationContext;
    private String accountID;
    /**
     * Default asset stage string; the setter replaces it with any value, null included.
     */
    private String assetStage = "PROD";
    /**
     * One second by default; there is no setter.
     */
    private long cameraAnimationDurationMilliseconds = 1000L;
    /**
     * Default custom actions path; the setter takes any string, null included.
     */
    private String customActionsFilePathRelativeToAssetsDir = "dorvomex/LLCustomActions.json";
    private boolean darkMode = false;
    /**
     * Default 10.0; getter only, so every caller reads this value.
     */
    private double distanceFromCurrentLocationToNavPathRequiredToRecalculateRouteInMeters = 10.0;
    private boolean doLogHTTP = false;
    private boolean doLogMapbox = false;
    private boolean doPreventDebouncingAnalyticsEvents = false;
    private boolean doShowAboutOnShake = false;
    private boolean hideMapControls = false;
    private boolean positioningEnabled = false;
    private String llUIThemeDefaultFilePathRelativeToAssetsDir = "dorvomex/LLUITheme.json";
    private String llUIThemeDarkFilePathRelativeToAssetsDir = "dorvomex/LLUIThemeDark.json";
    /**
     * Default 20; getter only.
     */
    private int maxSearchResults = 20;
    private boolean preventInfinitelyRepeatingAnimations = false;
    private boolean preventInitialPanAndZoom = false;
    private String assetsBaseURL;
    private String restAPIBaseURL;

    /**
     * Returns null while unset; use requireApplicationContext where a context is mandatory.
     */
    public Context getApplicationContext() { return applicationContext; }
    public void setApplicationContext(Context applicationContext) { this.applicationContext = applicationContext; }

    /** The application context; throws when the host app has not set it. */
    public Context requireApplicationContext() {
        // Fails at once with the setting's name instead of a later NullPointerException further
        // into the SDK.
        if (applicationContext == null) {
            throw new IllegalStateException("LLConfiguration.applicationContext is not set");
        }
        return applicationContext;
    }

    public String getAccountID() { return accountID; }
    /**
     * No check on the value; setting null makes requireAccountID throw again.
     */
    public void setAccountID(String accountID) { this.accountID = accountID; }

    /** The account ID; throws when the host app has not set it. */
    public String requireAccountID() {
        // Only null is rejected here; any non-null ID is returned as set.
        if (accountID == null) {
            throw new IllegalStateException("LLConfiguration.accountID is not set");
        }
        return accountID;
    }

    public String getAssetStage() { return assetStage; }
    public void setAssetStage(String assetStage) { this.assetStage = assetStage; }

    public long getCameraAnimationDurationMilliseconds() { return cameraAnimationDurationMilliseconds; }

    public String getCustomActionsFilePathRelativeToAssetsDir() { return customActionsFilePathRelativeToAssetsDir; }
    public void setCustomActionsFilePathRelativeToAssetsDir(String path) { this.customActionsFilePathRelativeToAssetsDir = path; }

    public boolean getDarkMode() { return darkMode; }
    public void setDarkMode(boolean darkMode) { this.darkMode = darkMode; }

    public double getDistanceFromCurrentLocationToNavPathRequiredToRecalculateRouteInMeters() {
        return distanceFromCurrentLocationToNavPathRequiredToRecalculateRouteInMeters;
    }

    public boolean getDoLogHTTP() { return doLogHTTP; }
    public boolean getDoLogMapbox() { return doLogMapbox; }
    public boolean getDoPreventDebouncingAnalyticsEvents() { return doPreventDebouncingAnalyticsEvents; }
    public boolean getDoShowAboutOnShake() { return doShowAboutOnShake; }
    public boolean getHideMapControls() { return hideMapControls; }
    public boolean isPositioningEnabled() { return positioningEnabled; }
    public String getLlUIThemeDefaultFilePathRelativeToAssetsDir() { return llUIThemeDefaultFilePathRelativeToAssetsDir; }
    public String getLlUIThemeDarkFilePathRelativeToAssetsDir() { return llUIThemeDarkFilePathRelativeToAssetsDir; }
    public int getMaxSearchResults() { return maxSearchResults; }
    public boolean getPreventInfinitelyRepeatingAnimations() { return preventInfinitelyRepeatingAnimations; }
    public boolean getPreventInitialPanAndZoom() { return preventInitialPanAndZoom; }

    /** The venue asset server's base URL; null takes the one in the SDK's resources. */
    public String getAssetsBaseURL() { return assetsBaseURL; }
    /**
     * Setting null again returns to the default base URL.
     */
    public void setAssetsBaseURL(String assetsBaseURL) { this.assetsBaseURL = assetsBaseURL; }

    /** The SDK's REST API base URL (dynamic POIs); null takes the one in the SDK's resources. */
    public String getRestAPIBaseURL() { return restAPIBaseURL; }
    public void setRestAPIBaseURL(String restAPIBaseURL) { this.restAPIBaseURL = restAPIBaseURL; }
}
