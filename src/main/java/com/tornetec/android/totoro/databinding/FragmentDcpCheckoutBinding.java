/*
 * Binds the fragment_dcp_checkout layout, whose FrameLayout root holds a single ComposeView
 * exposed as ccDcpView. Both inflate methods end in bind, which finds that view and builds the
 * binding, or throws NullPointerException naming the missing ID.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class FragmentDcpCheckoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView ccDcpView;

  private FragmentDcpCheckoutBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView ccDcpView) {
    this.rootView = rootView;
    this.ccDcpView = ccDcpView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDcpCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDcpCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dcp_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDcpCheckoutBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.cc_dcp_view;
      ComposeView ccDcpView = ViewBindings.findChildViewById(rootView, id);
      if (ccDcpView == null) {
        break missingId;
      }

      return new FragmentDcpCheckoutBinding((FrameLayout) rootView, ccDcpView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
