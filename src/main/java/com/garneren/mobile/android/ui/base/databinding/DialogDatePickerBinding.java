package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

/**
 * A view binding class for the view {@link com.garneren.mobile.android.ui.base.R.layout#e}.
 */
public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  /** {@link TextView} used as title for the dialog */
  @NonNull
  public final TextView titleView;

  private DialogDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatePicker datePicker, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.titleView = titleView;
  }

  /**
   * {@inheritDoc}
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@link View}, assigning values to the views referenced by this {@link ViewBinding} class.
   * @param view The view to bind the values to.
   * @return The bound {@link DialogDatePickerBinding}
   */
  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View view) {
    // Both children are required. id keeps the last lookup, so the exception names the missing
    // child.
    int id;
    missingId: {
      id = R.id.h;
      DatePicker datePicker = ViewBindings.findChildViewById(view, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.i;
      TextView titleView = ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      // The bound view is cast to ConstraintLayout, so binding any other view type throws
      // ClassCastException.
      return new DialogDatePickerBinding((ConstraintLayout) view, datePicker, titleView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#e}.
   * @param inflater The layout inflater.
   * @return The inflated and attached {@link DialogDatePickerBinding}.
   */
  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#e}.
   * @param inflater The layout inflater.
   * @param parent A parent view group if applicable.
   * @param attachToParent Whether or not the view should be attached to the parent.
   * @return The inflated and attached {@link DialogDatePickerBinding}.
   */
  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the parent only supplies layout params.
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
