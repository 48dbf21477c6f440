package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

/**
 * A view binding class for the view {@link com.garneren.mobile.android.ui.base.R.layout#f}.
 */
public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  /** {@link TextView} that displays the title */
  @NonNull
  public final TextView titleView;

  /** {@link FrameLayout} that contains the icon */
  @NonNull
  public final FrameLayout iconFrame;

  /** {@link TextView} that displays the message */
  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView buttonView;

  private DialogErrorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout headerLayout, @NonNull TextView titleView,
      @NonNull FrameLayout iconFrame, @NonNull TextView messageView,
      @NonNull TextView buttonView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.titleView = titleView;
    this.iconFrame = iconFrame;
    this.messageView = messageView;
    this.buttonView = buttonView;
  }

  /**
   * {@inheritDoc}
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@link View}, assigning values to the views referenced by this {@link ViewBinding} class.
   * @param view The view to bind the values to.
   * @return The bound {@link DialogErrorBinding}
   */
  @NonNull
  public static DialogErrorBinding bind(@NonNull View view) {
    // Each child is required. id keeps the last lookup, so the exception names the first child
    // that could not be found.
    int id;
    missingId: {
      id = R.id.j;
      LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.k;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(view, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.l;
      TextView titleView = ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.m;
      FrameLayout iconFrame = ViewBindings.findChildViewById(view, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.n;
      TextView messageView = ViewBindings.findChildViewById(view, id);
      if (messageView == null) {
        break missingId;
      }

      // The button is found under the same id that the confirm dialog binding uses for its
      // secondary button. The id used for the confirm dialog's primary button is not looked up
      // here.
      id = R.id.p;
      TextView buttonView = ViewBindings.findChildViewById(view, id);
      if (buttonView == null) {
        break missingId;
      }

      // The bound view is cast to LinearLayout, so binding any other view type throws
      // ClassCastException.
      return new DialogErrorBinding((LinearLayout) view, contentLayout, headerLayout, titleView,
          iconFrame, messageView, buttonView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#f}.
   * @param inflater The layout inflater.
   * @return The inflated and attached {@link DialogErrorBinding}.
   */
  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#f}.
   * @param inflater The layout inflater.
   * @param parent A parent view group if applicable.
   * @param attachToParent Whether or not the view should be attached to the parent.
   * @return The inflated and attached {@link DialogErrorBinding}.
   */
  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the parent only supplies layout params, and
    // it is added by hand below. attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
