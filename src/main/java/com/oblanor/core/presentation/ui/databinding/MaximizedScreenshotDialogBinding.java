/*
 * Binds the maximized_screenshot_dialog layout, a LinearLayoutCompat root with one screenshot
 * image. It offers two inflate entry points: one with no parent and one with a parent and an
 * attach flag. Both end in bind, which requires screenshot_image to exist.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class MaximizedScreenshotDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView screenshotImage;

  private MaximizedScreenshotDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView screenshotImage) {
    this.rootView = rootView;
    this.screenshotImage = screenshotImage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MaximizedScreenshotDialogBinding bind(@NonNull View rootView) {
    int id;
    // If screenshot_image is absent, the break reaches the throw, which names it through id.
    missingId: {
      id = R.id.screenshot_image;
      AppCompatImageView screenshotImage = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImage == null) {
        break missingId;
      }

      return new MaximizedScreenshotDialogBinding((LinearLayoutCompat) rootView, screenshotImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MaximizedScreenshotDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent generates LayoutParams for the root, so its XML width and
    // height are not applied as params; attach must stay false because there is no parent to add
    // to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaximizedScreenshotDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached so that bind receives it; attaching is done by hand
    // afterwards.
    View root = inflater.inflate(R.layout.maximized_screenshot_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
