/*
 * Wraps a LinearLayout root for the ViewBinding interface; it exposes no child views, only that
 * root.
 */
package com.tornetec.android.totoro.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextViewBulletPointBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
