/*
 * Binds the textfield layout by merging it into a caller-supplied parent (the TextFieldView) and
 * exposing its edit text. The parent doubles as the root: inflate attaches the layout's views to
 * it and binds it, so getRoot hands back the caller's own view.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;
import com.garneren.mobile.android.ui.base.components.TextInputTrimEditText;

public final class TextfieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputTrimEditText textInputEditText;

  private TextfieldBinding(@NonNull View rootView,
      @NonNull TextInputTrimEditText textInputEditText) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextfieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.textfield, parent);
    return bind(parent);
  }

  @NonNull
  public static TextfieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.text_input_edit_text;
      TextInputTrimEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      return new TextfieldBinding(rootView, textInputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
