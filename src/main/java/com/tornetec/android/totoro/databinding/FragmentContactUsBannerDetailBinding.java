/*
 * Binds the banner detail layout: its toolbar, description text, a LinearLayout for links and the
 * got-it button. Callers inflate it, optionally attaching it to a parent, and get a binding whose
 * four views are all non-null. bind checks them in the order description, button, links container,
 * toolbar, and throws a NullPointerException naming the first missing id.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for fragment_contact_us_banner_detail: the banner's title bar, description, links and got-it button.
 */
public final class FragmentContactUsBannerDetailBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button gotItButton;

  /**
   * Assigned as a LinearLayout, so a view of another type under this id fails the assignment with
   * ClassCastException instead of returning null.
   */
  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final Toolbar toolbar;

  private FragmentContactUsBannerDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull Button gotItButton, @NonNull LinearLayout linksContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.description = description;
    this.gotItButton = gotItButton;
    this.linksContainer = linksContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBannerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBannerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below if requested, so bind() sees the same root either way.
    View root = inflater.inflate(R.layout.fragment_contact_us_banner_detail, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBannerDetailBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      // The description is checked first, so if every view is missing the error names description.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.got_it_button;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.links_container;
      LinearLayout linksContainer = ViewBindings.findChildViewById(rootView, id);
      if (linksContainer == null) {
        break missingId;
      }

      // Checked last, so the toolbar's id is reported only when the three views before it were all
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new FragmentContactUsBannerDetailBinding((LinearLayout) rootView, description, gotItButton, linksContainer, toolbar);
    }
    // Turns the numeric id of the failed lookup into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads, for example, "Missing required view with ID: package:id/got_it_button".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
