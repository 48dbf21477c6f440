/*
 * Names two image kinds, CARD and DEFAULT, carrying no further data.
 */
package com.garneren.mobile.android.ui.base.util.enums;

public enum ThemeImageType {
    CARD,
    DEFAULT
}
