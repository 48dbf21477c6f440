package com.tornetec.android.totoro.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declared only as a ViewBinding type; it holds no view references.
 */
public final class ActivityTotoroToolbarBinding implements ViewBinding {
}
