/*
 * Binds the multimedia_component layout, a ConstraintLayout holding an image, a caption text and a
 * WebView. inflate builds the tree and calls bind. bind checks image_view, caption_text and
 * web_view in that order and returns the holder only when all three exist; otherwise it throws
 * naming the first one missing.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class MultimediaComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final WebView webView;

  private MultimediaComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView captionText,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.captionText = captionText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultimediaComponentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it at the view that was not found, and
    // the throw below reports that view.
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.web_view;
      // web_view is checked last, so it is searched only after image_view and caption_text were
      // found, and its absence is reported under its own id.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new MultimediaComponentBinding((ConstraintLayout) rootView, imageView, captionText,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MultimediaComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the inflated root instead of parent, while layout params still come
    // from parent; addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.multimedia_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
