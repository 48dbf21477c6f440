/*
 * Wraps a TextView that is itself the root, so getRoot hands back the text view directly.
 */
package com.tornetec.android.totoro.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextViewBodyBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
