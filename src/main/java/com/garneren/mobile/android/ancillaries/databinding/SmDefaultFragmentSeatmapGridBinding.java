/*
 * Gives typed access to the seat-map grid layout. inflate builds the tree from its layout resource
 * and hands the root to bind, which resolves seven child views by id and keeps them, with the
 * root, in final fields. The children are a background view, a zoom layout, a RecyclerView, an
 * error LinearLayout and three error TextViews. The binding only holds them and sets no visibility
 * or content. All seven lookups must succeed, otherwise bind throws a NullPointerException naming
 * the first id it could not find.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.TestableZoomLayout;

/**
 * Holds the views of the sm_default_fragment_seatmap_grid layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultFragmentSeatmapGridBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the layout's root to that type, and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View fragmentSeatmapGridBackground;

  @NonNull
  public final TestableZoomLayout fragmentSeatmapGridZoomLayout;

  @NonNull
  public final RecyclerView fragmentSeatmapGridRecyclerview;

  @NonNull
  public final LinearLayout fragmentSeatmapGridErrorLayout;

  @NonNull
  public final TextView fragmentSeatmapGridErrorTitle;

  @NonNull
  public final TextView fragmentSeatmapGridErrorMessage;

  @NonNull
  public final TextView fragmentSeatmapGridErrorCode;

  private SmDefaultFragmentSeatmapGridBinding(@NonNull FrameLayout rootView, @NonNull View fragmentSeatmapGridBackground, @NonNull TestableZoomLayout fragmentSeatmapGridZoomLayout, @NonNull RecyclerView fragmentSeatmapGridRecyclerview, @NonNull LinearLayout fragmentSeatmapGridErrorLayout, @NonNull TextView fragmentSeatmapGridErrorTitle, @NonNull TextView fragmentSeatmapGridErrorMessage, @NonNull TextView fragmentSeatmapGridErrorCode) {
    this.rootView = rootView;
    this.fragmentSeatmapGridBackground = fragmentSeatmapGridBackground;
    this.fragmentSeatmapGridZoomLayout = fragmentSeatmapGridZoomLayout;
    this.fragmentSeatmapGridRecyclerview = fragmentSeatmapGridRecyclerview;
    this.fragmentSeatmapGridErrorLayout = fragmentSeatmapGridErrorLayout;
    this.fragmentSeatmapGridErrorTitle = fragmentSeatmapGridErrorTitle;
    this.fragmentSeatmapGridErrorMessage = fragmentSeatmapGridErrorMessage;
    this.fragmentSeatmapGridErrorCode = fragmentSeatmapGridErrorCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultFragmentSeatmapGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-specific layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultFragmentSeatmapGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The view is added by the explicit addView
    // below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.sm_default_fragment_seatmap_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultFragmentSeatmapGridBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, and whichever id is assigned when a
      // lookup returns null is the one reported.
      id = R.id.fragment_seatmap_grid_background;
      View fragmentSeatmapGridBackground = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGridBackground == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_grid_zoom_layout;
      TestableZoomLayout fragmentSeatmapGridZoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGridZoomLayout == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_grid_recyclerview;
      RecyclerView fragmentSeatmapGridRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGridRecyclerview == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_grid_error_layout;
      LinearLayout fragmentSeatmapGridErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGridErrorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_grid_error_title;
      TextView fragmentSeatmapGridErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGridErrorTitle == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_grid_error_message;
      TextView fragmentSeatmapGridErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGridErrorMessage == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_grid_error_code;
      TextView fragmentSeatmapGridErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGridErrorCode == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views; the root must be a FrameLayout or the
      // cast throws ClassCastException.
      return new SmDefaultFragmentSeatmapGridBinding((FrameLayout) rootView, fragmentSeatmapGridBackground, fragmentSeatmapGridZoomLayout, fragmentSeatmapGridRecyclerview, fragmentSeatmapGridErrorLayout, fragmentSeatmapGridErrorTitle, fragmentSeatmapGridErrorMessage, fragmentSeatmapGridErrorCode);
    }
    // For example, if the recycler view is present but fragment_seatmap_grid_error_layout is
    // absent, id holds that error-layout id and getResourceName turns it into the full
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
