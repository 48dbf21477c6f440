/*
 * Holds a TextView that serves as the whole layout root and returns it, typed as TextView, from
 * getRoot; its only constructor is private.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DropDownGenericItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DropDownGenericItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
