/*
 * Maps the item_airport layout, a FrameLayout root holding one TextView for the airport name, to
 * typed fields. inflate loads the layout and hands the root to bind, which returns the binding or
 * throws when the text view is absent. The root must be a FrameLayout, or the cast in bind fails.
 */
package com.garneren.mobile.android.airport_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garneren.mobile.android.airport_maps.R;

/**
 * Binding for item_airport: one airport name.
 */
public final class ItemAirportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textAirportName;

  /**
   * Private: bind is the only route to an instance, and it first checks that the text view is
   * present.
   */
  private ItemAirportBinding(@NonNull FrameLayout rootView, @NonNull TextView textAirportName) {
    this.rootView = rootView;
    this.textAirportName = textAirportName;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAirportBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The item root then gets no layout params from a parent and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAirportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so a parent only contributes layout params. Adding the
    // view stays the caller's choice through attachToParent.
    View root = inflater.inflate(R.layout.item_airport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAirportBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup: break leaves the block with id set to text_airport_name, so the exception
    // names that id.
    missingId: {
      id = R.id.text_airport_name;
      TextView textAirportName = ViewBindings.findChildViewById(rootView, id);
      if (textAirportName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, and the found TextView becomes textAirportName.
      return new ItemAirportBinding((FrameLayout) rootView, textAirportName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
