/*
 * Maps the activity_airportmaps layout to typed fields. inflate loads the layout and passes its
 * root to bind, which looks up the single required child, a FragmentContainerView. bind returns
 * the binding when that child is found, and otherwise throws with the missing id's resource name.
 * The root is cast to FrameLayout, so the layout's root must be one.
 */
package com.garneren.mobile.android.airport_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garneren.mobile.android.airport_maps.R;

/**
 * Binding for activity_airportmaps: the container of the airport list or map.
 */
public final class ActivityAirportmapsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragment;

  /**
   * Private: instances come only from bind, after every required view has been found.
   */
  private ActivityAirportmapsBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView fragment) {
    this.rootView = rootView;
    this.fragment = fragment;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirportmapsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirportmapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so parent only provides layout params. The
    // view is added to parent only when attachToParent is true, and is bound either way.
    View root = inflater.inflate(R.layout.activity_airportmaps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirportmapsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it searched
    // for. Only a complete set of lookups returns from inside the block.
    missingId: {
      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      return new ActivityAirportmapsBinding((FrameLayout) rootView, fragment);
    }
    // Reached only after a break. getResourceName turns the int id into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
