/*
 * Turns the perks-detail layout into a typed holder. inflate builds the view tree from the layout
 * resource and passes its root to bind, which finds the container frame and then the footer panel
 * by id and stores both with the root. bind can also be called on a tree inflated elsewhere. If a
 * lookup returns null, bind throws a NullPointerException naming that id, and a root that is not a
 * ConstraintLayout fails the cast.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.PerksFooterPanel;

/**
 * Holds the views of the sm_default_fragment_perks_detail layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultFragmentPerksDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout perksDetailContainer;

  @NonNull
  public final PerksFooterPanel perksFooterPanel;

  private SmDefaultFragmentPerksDetailBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout perksDetailContainer, @NonNull PerksFooterPanel perksFooterPanel) {
    this.rootView = rootView;
    this.perksDetailContainer = perksDetailContainer;
    this.perksFooterPanel = perksFooterPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultFragmentPerksDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the XML root gets no layout params generated
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultFragmentPerksDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create matching layout params, but attaching is
    // left to the step below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.sm_default_fragment_perks_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultFragmentPerksDetailBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.perks_detail_container;
      FrameLayout perksDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (perksDetailContainer == null) {
        break missingId;
      }

      id = R.id.perks_footer_panel;
      PerksFooterPanel perksFooterPanel = ViewBindings.findChildViewById(rootView, id);
      if (perksFooterPanel == null) {
        break missingId;
      }

      return new SmDefaultFragmentPerksDetailBinding((ConstraintLayout) rootView, perksDetailContainer, perksFooterPanel);
    }
    // id still holds the last id tried, so if the container was found but the panel was not, the
    // message names perks_footer_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
