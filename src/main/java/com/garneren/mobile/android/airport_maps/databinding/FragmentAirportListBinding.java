/*
 * Maps the fragment_airport_list layout to typed fields: the root LinearLayout, a toolbar and a
 * RecyclerView. bind looks up the two children in order and throws, naming the first id not found.
 * parentLayout needs no lookup, because bind passes the root itself for it. The root must be a
 * LinearLayout, or the cast in bind fails.
 */
package com.garneren.mobile.android.airport_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garneren.mobile.android.airport_maps.R;

/**
 * Binding for fragment_airport_list: toolbar and the airports.
 */
public final class FragmentAirportListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind passes the root for both parameters.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final Toolbar airportMapsToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so every instance has passed the lookups in bind.
   */
  private FragmentAirportListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentLayout, @NonNull Toolbar airportMapsToolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.airportMapsToolbar = airportMapsToolbar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAirportListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAirportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, adds the view to parent only on request, then binds it.
    View root = inflater.inflate(R.layout.fragment_airport_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAirportListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run toolbar first, then recycler view. If the toolbar is absent, the recycler view
      // is never searched for and the toolbar's id goes into the exception.
      id = R.id.airport_maps_toolbar;
      Toolbar airportMapsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (airportMapsToolbar == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that a break reports the view that was just
      // missing.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root and once for parentLayout, so both fields refer
      // to one LinearLayout.
      return new FragmentAirportListBinding((LinearLayout) rootView, (LinearLayout) rootView, airportMapsToolbar, recyclerView);
    }
    // Runs only when a lookup broke out; the message carries the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
