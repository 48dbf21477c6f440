/*
 * Declares a ViewBinding type with no fields or factories; getRoot returns null.
 */
package com.tornetec.android.totoro.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

public final class AppwidgetFlightInformationSmallBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
