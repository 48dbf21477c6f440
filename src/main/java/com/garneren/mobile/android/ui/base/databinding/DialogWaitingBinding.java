package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

/**
 * A view binding class for the view {@link com.garneren.mobile.android.ui.base.R.layout#g}.
 */
public final class DialogWaitingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** {@link TextView} containing the waiting message */
  @NonNull
  public final TextView messageView;

  private DialogWaitingBinding(@NonNull FrameLayout rootView, @NonNull TextView messageView) {
    this.rootView = rootView;
    this.messageView = messageView;
  }

  /**
   * {@inheritDoc}
   */
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@link View}, assigning values to the views referenced by this {@link ViewBinding} class.
   * @param view The view to bind the values to.
   * @return The bound {@link DialogWaitingBinding}
   */
  @NonNull
  public static DialogWaitingBinding bind(@NonNull View view) {
    // Holds the id that was being looked up, so the exception names the child that was not found.
    int id;
    missingId: {
      id = R.id.T;
      TextView messageView = ViewBindings.findChildViewById(view, id);
      if (messageView == null) {
        break missingId;
      }

      // The bound view is cast to FrameLayout, so binding any other view type throws
      // ClassCastException.
      return new DialogWaitingBinding((FrameLayout) view, messageView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#g}.
   * @param inflater The layout inflater.
   * @return The inflated and attached {@link DialogWaitingBinding}.
   */
  @NonNull
  public static DialogWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#g}.
   * @param inflater The layout inflater.
   * @param parent A parent view group if applicable.
   * @param attachToParent Whether or not the view should be attached to the parent.
   * @return The inflated and attached {@link DialogWaitingBinding}.
   */
  @NonNull
  public static DialogWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the parent only supplies layout params, and
    // it is added by hand below. attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
