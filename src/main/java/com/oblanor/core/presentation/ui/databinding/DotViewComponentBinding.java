/*
 * Wraps the dot_view_component layout in a typed holder. inflate builds the view tree and hands it
 * to bind, which finds the dot_text child and casts the root, so callers reach both views through
 * fields instead of repeated lookups.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class DotViewComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView dotText;

  private DotViewComponentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView dotText) {
    this.rootView = rootView;
    this.dotText = dotText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DotViewComponentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the shared throw below, with id
    // still holding the id that was not found, so the message names the view that is absent.
    missingId: {
      id = R.id.dot_text;
      AppCompatTextView dotText = ViewBindings.findChildViewById(rootView, id);
      if (dotText == null) {
        break missingId;
      }

      return new DotViewComponentBinding((LinearLayoutCompat) rootView, dotText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DotViewComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses parent to build the root's layout params, and it
    // returns the inflated root rather than the parent, which bind needs; attaching is then done
    // by hand.
    View root = inflater.inflate(R.layout.dot_view_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
