/*
 * Binds a layout whose root is itself the title TextView. inflate() builds it and bind() only
 * checks and casts the root, so getRoot() and title return the same view. There is no child
 * lookup, so no missing-id error can occur; a root that is not a TextView throws
 * ClassCastException in bind().
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornetec.android.totoro.R;

/**
 * Binding for R.layout.item_rich_json_format_title, whose whole layout is one TextView (a title of a rich JSON text).
 */
public final class ItemRichJsonFormatTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ItemRichJsonFormatTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRichJsonFormatTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRichJsonFormatTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rich_json_format_title, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRichJsonFormatTitleBinding bind(@NonNull View rootView) {
    // Enforces the @NonNull contract for callers that pass null anyway; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView title = (TextView) rootView;

    return new ItemRichJsonFormatTitleBinding((TextView) rootView, title);
  }
}
