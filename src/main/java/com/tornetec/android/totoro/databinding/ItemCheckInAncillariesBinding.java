/*
 * Binds a check-in ancillaries item: a ConstraintLayout root with a title, an image, and a card
 * that carries its own title and content text. inflate loads the item and calls bind, which
 * resolves the five children by camelCase ids in a fixed order. If any is absent, bind stops at
 * the first and throws with that id's resource name. All fields are final and non-null once
 * construction succeeds.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ItemCheckInAncillariesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The card title and content fields are found by searching from the root, not from inside this
   * card.
   */
  @NonNull
  public final CardView itemCheckinCard;

  @NonNull
  public final TextView itemCheckinCardContent;

  @NonNull
  public final TextView itemCheckinCardTitle;

  @NonNull
  public final ImageView itemCheckinImg;

  @NonNull
  public final TextView itemCheckinTitle;

  private ItemCheckInAncillariesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView itemCheckinCard, @NonNull TextView itemCheckinCardContent,
      @NonNull TextView itemCheckinCardTitle, @NonNull ImageView itemCheckinImg,
      @NonNull TextView itemCheckinTitle) {
    this.rootView = rootView;
    this.itemCheckinCard = itemCheckinCard;
    this.itemCheckinCardContent = itemCheckinCardContent;
    this.itemCheckinCardTitle = itemCheckinCardTitle;
    this.itemCheckinImg = itemCheckinImg;
    this.itemCheckinTitle = itemCheckinTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInAncillariesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching happens in the next step and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_check_in_ancillaries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInAncillariesBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The id names must match the layout exactly. With the card and the image both absent, only
      // itemCheckinCard is reported, because it is checked first.
      id = R.id.itemCheckinCard;
      CardView itemCheckinCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckinCard == null) {
        break missingId;
      }

      id = R.id.itemCheckinCardContent;
      TextView itemCheckinCardContent = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckinCardContent == null) {
        break missingId;
      }

      id = R.id.itemCheckinCardTitle;
      TextView itemCheckinCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckinCardTitle == null) {
        break missingId;
      }

      id = R.id.itemCheckinImg;
      ImageView itemCheckinImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckinImg == null) {
        break missingId;
      }

      id = R.id.itemCheckinTitle;
      TextView itemCheckinTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckinTitle == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed.
      return new ItemCheckInAncillariesBinding((ConstraintLayout) rootView, itemCheckinCard,
          itemCheckinCardContent, itemCheckinCardTitle, itemCheckinImg, itemCheckinTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
