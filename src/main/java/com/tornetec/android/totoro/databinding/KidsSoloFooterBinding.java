/*
 * Wraps a single root View for the ViewBinding interface; no child views are looked up or exposed.
 */
package com.tornetec.android.totoro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KidsSoloFooterBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
