/*
 * Binds a passenger-selection row for cancelling check-in: a ConstraintLayout root holding a
 * checkbox and a divider. The root doubles as the container field, so bind casts it rather than
 * searching for it. It then looks up the checkbox and divider among the root's descendants and
 * throws naming the first absent one. inflate creates the row and funnels into the same bind path.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ItemCancelCheckinSelectPaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, set in bind from the cast root.
   */
  @NonNull
  public final ConstraintLayout cciSelectPaxContainer;

  @NonNull
  public final AppCompatCheckBox cciSelectPaxCheckBox;

  @NonNull
  public final View cciSelectPaxDivider;

  private ItemCancelCheckinSelectPaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cciSelectPaxContainer,
      @NonNull AppCompatCheckBox cciSelectPaxCheckBox, @NonNull View cciSelectPaxDivider) {
    this.rootView = rootView;
    this.cciSelectPaxContainer = cciSelectPaxContainer;
    this.cciSelectPaxCheckBox = cciSelectPaxCheckBox;
    this.cciSelectPaxDivider = cciSelectPaxDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCancelCheckinSelectPaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cancel_checkin_select_pax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCancelCheckinSelectPaxBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The container is the root itself, taken by cast rather than by lookup, because
      // findChildViewById only searches the descendants of rootView. The cast runs before any
      // lookup, so a wrong root type throws ClassCastException before a missing child could be
      // reported.
      ConstraintLayout cciSelectPaxContainer = (ConstraintLayout) rootView;
      id = R.id.cci_select_pax_check_box;
      AppCompatCheckBox cciSelectPaxCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cciSelectPaxCheckBox == null) {
        break missingId;
      }

      id = R.id.cci_select_pax_divider;
      View cciSelectPaxDivider = ViewBindings.findChildViewById(rootView, id);
      if (cciSelectPaxDivider == null) {
        break missingId;
      }

      return new ItemCancelCheckinSelectPaxBinding((ConstraintLayout) rootView,
          cciSelectPaxContainer, cciSelectPaxCheckBox, cciSelectPaxDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
