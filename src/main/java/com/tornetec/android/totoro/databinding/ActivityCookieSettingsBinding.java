/*
 * Declares an empty ViewBinding type with no views, fields or factory methods.
 */
package com.tornetec.android.totoro.databinding;

import androidx.viewbinding.ViewBinding;

public final class ActivityCookieSettingsBinding implements ViewBinding {
}
