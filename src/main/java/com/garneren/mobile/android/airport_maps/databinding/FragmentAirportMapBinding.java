/*
 * Maps the fragment_airport_map layout to typed fields: the root LinearLayout, a toolbar, two
 * views for the initialization animation and the FragmentContainerView for the map. bind looks up
 * the four children in order; the first one not found stops the search and its id is named in the
 * thrown exception. parentLayout is the root itself. Instances exist only after all four lookups
 * succeed.
 */
package com.garneren.mobile.android.airport_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garneren.mobile.android.airport_maps.R;

/**
 * Binding for fragment_airport_map: toolbar, the map fragment and the loading animation.
 */
public final class FragmentAirportMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView; bind passes the root for both.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final Toolbar airportMapsToolbar;

  /**
   * Typed as plain View, so the layout may use any view class for it without changing this
   * binding.
   */
  @NonNull
  public final View initializationAnimationView;

  /**
   * Also a plain View, found independently of the animation view above.
   */
  @NonNull
  public final View initializationAnimationViewBackground;

  /**
   * Container for the map fragment; the fragment it holds is not referenced by this binding.
   */
  @NonNull
  public final FragmentContainerView locusMapsFragment;

  /**
   * Private, so only bind creates instances, once all four children are found.
   */
  private FragmentAirportMapBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentLayout, @NonNull Toolbar airportMapsToolbar, @NonNull View initializationAnimationView, @NonNull View initializationAnimationViewBackground, @NonNull FragmentContainerView locusMapsFragment) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.airportMapsToolbar = airportMapsToolbar;
    this.initializationAnimationView = initializationAnimationView;
    this.initializationAnimationViewBackground = initializationAnimationViewBackground;
    this.locusMapsFragment = locusMapsFragment;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAirportMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAirportMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, attaches only when attachToParent is true, then binds.
    View root = inflater.inflate(R.layout.fragment_airport_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAirportMapBinding bind(@NonNull View rootView) {
    int id;
    // Example trace: if the toolbar and animation view are found but the background view is not,
    // id holds the background's id when the block breaks. The map container is then never searched
    // for, and the exception names the background id.
    missingId: {
      id = R.id.airport_maps_toolbar;
      Toolbar airportMapsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (airportMapsToolbar == null) {
        break missingId;
      }

      // id is set before each lookup so that a break reports this view's id.
      id = R.id.initialization_animation_view;
      View initializationAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (initializationAnimationView == null) {
        break missingId;
      }

      id = R.id.initialization_animation_view_background;
      View initializationAnimationViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (initializationAnimationViewBackground == null) {
        break missingId;
      }

      // The last lookup. Getting past it means every required child exists and the binding can be
      // built.
      id = R.id.locus_maps_fragment;
      FragmentContainerView locusMapsFragment = ViewBindings.findChildViewById(rootView, id);
      if (locusMapsFragment == null) {
        break missingId;
      }

      // The root is cast to LinearLayout for both the root and parentLayout; a different root
      // class would fail here with a ClassCastException.
      return new FragmentAirportMapBinding((LinearLayout) rootView, (LinearLayout) rootView, airportMapsToolbar, initializationAnimationView, initializationAnimationViewBackground, locusMapsFragment);
    }
    // Reached only by a break; getResourceName produces the readable name used in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
