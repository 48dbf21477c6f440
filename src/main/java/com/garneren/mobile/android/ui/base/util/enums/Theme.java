/*
 * Fixes three app themes, each pairing a background resource id, a background-mode flag and an
 * overlay color resource id that the getters return unchanged.
 */
package com.garneren.mobile.android.ui.base.util.enums;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.garneren.mobile.android.ui.base.R;

/**
 * Enum of theme
 */

public enum Theme {

    /**
     * Zero fills a resource slot where a constant gives none, since Android never assigns 0 as a
     * resource id; only DEFAULT turns background mode on.
     */
    THEME_CITY(0, false, R.color.theme_city_overlay),
    THEME_CITY_DOUBLE_OVERLAY(0, false, 0),
    DEFAULT(R.color.theme_default_background, true, 0);

    private final int mBackgroundId;
    private final boolean mBackgroundMode;
    private final int mOverlayColorId;

    Theme(@DrawableRes int backgroundId, boolean backgroundMode, @ColorRes int overlayColorId) {
        mBackgroundId = backgroundId;
        mBackgroundMode = backgroundMode;
        mOverlayColorId = overlayColorId;
    }

    public int getBackgroundId() {
        return mBackgroundId;
    }

    public int getOverlayColorId() {
        return mOverlayColorId;
    }

    public boolean isBackgroundMode() {
        return mBackgroundMode;
    }
}
