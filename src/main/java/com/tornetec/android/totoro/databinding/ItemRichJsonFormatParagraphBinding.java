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
 * Binding for R.layout.item_rich_json_format_paragraph, whose whole layout is one TextView (a paragraph of a rich JSON text).
 */
public final class ItemRichJsonFormatParagraphBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView paragraph;

  private ItemRichJsonFormatParagraphBinding(@NonNull TextView rootView, @NonNull TextView paragraph) {
    this.rootView = rootView;
    this.paragraph = paragraph;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRichJsonFormatParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRichJsonFormatParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rich_json_format_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRichJsonFormatParagraphBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // paragraph and the root are the same TextView. A root of any other type fails with
    // ClassCastException.
    TextView paragraph = (TextView) rootView;

    return new ItemRichJsonFormatParagraphBinding((TextView) rootView, paragraph);
  }
}
