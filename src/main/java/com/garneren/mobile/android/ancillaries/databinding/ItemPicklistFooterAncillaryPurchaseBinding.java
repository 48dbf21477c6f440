/*
 * Wraps an inflated item_picklist_footer_ancillary_purchase view: inflate creates it and calls
 * bind, which finds the single expander text view and returns the binding, or throws
 * NullPointerException naming the id when expander is absent.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the item_picklist_footer_ancillary_purchase layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class ItemPicklistFooterAncillaryPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expander;

  /**
   * Only bind calls this, after confirming that expander was found.
   */
  private ItemPicklistFooterAncillaryPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView expander) {
    this.rootView = rootView;
    this.expander = expander;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicklistFooterAncillaryPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicklistFooterAncillaryPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_picklist_footer_ancillary_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicklistFooterAncillaryPurchaseBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.expander;
      TextView expander = ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's root is
      // of another class.
      return new ItemPicklistFooterAncillaryPurchaseBinding((ConstraintLayout) rootView, expander);
    }
    // The resource name of the id, rather than its number, makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
