package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

/**
 * A view binding class for the view {@link com.garneren.mobile.android.ui.base.R.layout#c}.
 */
public final class CardviewWithGraphicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /** {@link ImageView} for the graphic */
  @NonNull
  public final ImageView graphicView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  private CardviewWithGraphicBinding(@NonNull View rootView, @NonNull ImageView graphicView,
      @NonNull TextView titleView, @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.graphicView = graphicView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@link View}, assigning values to the views referenced by this {@link ViewBinding} class.
   * @param view The view to bind the values to.
   * @return The bound {@link CardviewWithGraphicBinding}
   */
  @NonNull
  public static CardviewWithGraphicBinding bind(@NonNull View view) {
    // Children are looked up in order, and id always holds the last one tried. The first missing
    // child stops the search and is named in the exception.
    int id;
    missingId: {
      id = R.id.e;
      ImageView graphicView = ViewBindings.findChildViewById(view, id);
      if (graphicView == null) {
        break missingId;
      }

      id = R.id.f;
      TextView titleView = ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.g;
      TextView subtitleView = ViewBindings.findChildViewById(view, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The given view is stored as the root without a cast.
      return new CardviewWithGraphicBinding(view, graphicView, titleView, subtitleView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#c}.
   * The given {@link ViewGroup} will be used as the root to append this layout to.
   * @param inflater The layout inflater.
   * @param root The root {@link ViewGroup}.
   * @return The inflated and attached {@link CardviewWithGraphicBinding}.
   */
  @NonNull
  public static CardviewWithGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here.
    if (root == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached directly into root, and binding then searches root for the required
    // children.
    inflater.inflate(R.layout.c, root);
    return bind(root);
  }
}
