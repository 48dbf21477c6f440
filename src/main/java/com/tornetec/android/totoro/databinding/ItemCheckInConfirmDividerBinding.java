/*
 * Binds a layout that is a single view with no children, so the binding holds just the root and
 * exposes no other fields. inflate loads it, and bind only rejects null before wrapping it.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ItemCheckInConfirmDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemCheckInConfirmDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInConfirmDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_check_in_confirm_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInConfirmDividerBinding bind(@NonNull View rootView) {
    // No child lookup or cast follows, so this null check is the only way bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemCheckInConfirmDividerBinding(rootView);
  }
}
