/*
 * Declares a ViewBinding type whose body holds no views, fields or factories.
 */
package com.tornetec.android.totoro.databinding;

import androidx.viewbinding.ViewBinding;

public final class AppwidgetFlightTrackerMediumBinding implements ViewBinding {
}
