/*
 * Wraps an inflated sm_default_activity_confirm_exit_seat view. inflate creates it and passes it
 * to bind, which looks up six child views by id (two text views, a scroll view, a linear layout
 * and two buttons) and stores them in the fields j, N0, O0, i, d and c. The first id that cannot
 * be found ends bind with a NullPointerException, so every field of a returned binding is set.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_activity_confirm_exit_seat layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultActivityConfirmExitSeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView j;

  @NonNull
  public final ScrollView N0;

  @NonNull
  public final LinearLayout O0;

  @NonNull
  public final TextView i;

  @NonNull
  public final AppCompatButton d;

  @NonNull
  public final AppCompatButton c;

  /**
   * Each field carries the name of the R.id that bind looks it up by.
   */
  private SmDefaultActivityConfirmExitSeatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView j, @NonNull ScrollView N0, @NonNull LinearLayout O0, @NonNull TextView i, @NonNull AppCompatButton d, @NonNull AppCompatButton c) {
    this.rootView = rootView;
    this.j = j;
    this.N0 = N0;
    this.O0 = O0;
    this.i = i;
    this.d = d;
    this.c = c;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultActivityConfirmExitSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultActivityConfirmExitSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_default_activity_confirm_exit_seat, parent, false);
    // Always inflated unattached and added by hand only when attachToParent is true; a null parent
    // then makes addView fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultActivityConfirmExitSeatBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // Lookups run in the order j, N0, O0, i, d, c, and the first one that returns null leaves the
    // block with id still set to that view's id.
    missingId: {
      id = R.id.j;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.N0;
      ScrollView N0 = ViewBindings.findChildViewById(rootView, id);
      if (N0 == null) {
        break missingId;
      }

      id = R.id.O0;
      LinearLayout O0 = ViewBindings.findChildViewById(rootView, id);
      if (O0 == null) {
        break missingId;
      }

      id = R.id.i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.d;
      // Assigning to AppCompatButton casts the found view, so a view with id d of another class
      // throws ClassCastException instead of reaching the missing-view path.
      AppCompatButton d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.c;
      AppCompatButton c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SmDefaultActivityConfirmExitSeatBinding((ConstraintLayout) rootView, j, N0, O0, i, d, c);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
