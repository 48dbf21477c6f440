/*
 * Binds the fragment_whats_new layout, giving its screen direct access to one image and two text
 * views. inflate builds the views and always ends in bind, which checks the image, title and body
 * text in that order. bind throws with the name of the first id it cannot find, so no returned
 * field is null.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for fragment_whats_new: the views its screen looks up.
 */
public final class FragmentWhatsNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView whatsNewImage;

  @NonNull
  public final TextView whatsNewTitle;

  @NonNull
  public final TextView whatsNewText;

  private FragmentWhatsNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView whatsNewImage, @NonNull TextView whatsNewTitle, @NonNull TextView whatsNewText) {
    this.rootView = rootView;
    this.whatsNewImage = whatsNewImage;
    this.whatsNewTitle = whatsNewTitle;
    this.whatsNewText = whatsNewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_whats_new, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, and the view is added after inflation
      // rather than by the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatsNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.whats_new_image;
      // The generic lookup is checked against ImageView at this assignment, so a view of another
      // class under whats_new_image fails here with ClassCastException.
      ImageView whatsNewImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewImage == null) {
        break missingId;
      }

      id = R.id.whats_new_title;
      TextView whatsNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTitle == null) {
        break missingId;
      }

      id = R.id.whats_new_text;
      TextView whatsNewText = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewText == null) {
        break missingId;
      }

      return new FragmentWhatsNewBinding((LinearLayout) rootView, whatsNewImage, whatsNewTitle, whatsNewText);
    }
    // id here is whichever of the three lookups failed. For example, a layout lacking
    // whats_new_text gives a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
