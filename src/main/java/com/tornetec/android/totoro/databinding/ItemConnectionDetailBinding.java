/*
 * Binds the item_connection_detail layout, whose root is a NestedScrollView, to a header view, a
 * type label, an image and a RecyclerView. inflate builds the tree and calls bind. bind finds the
 * four children by ID and reuses the root itself as connectionScrollView, so getRoot and that
 * field return the same object.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemConnectionDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View blueHeader;

  @NonNull
  public final NestedScrollView connectionScrollView;

  @NonNull
  public final TextView connectionType;

  @NonNull
  public final ImageView itineraryPlaneImg;

  @NonNull
  public final RecyclerView segmentsDetailList;

  @NonNull
  public static ItemConnectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. addView attaches the view when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_connection_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  private ItemConnectionDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull View blueHeader, @NonNull NestedScrollView connectionScrollView,
      @NonNull TextView connectionType, @NonNull ImageView itineraryPlaneImg,
      @NonNull RecyclerView segmentsDetailList) {
    this.rootView = rootView;
    this.blueHeader = blueHeader;
    this.connectionScrollView = connectionScrollView;
    this.connectionType = connectionType;
    this.itineraryPlaneImg = itineraryPlaneImg;
    this.segmentsDetailList = segmentsDetailList;
  }

  @NonNull
  public static ItemConnectionDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // If blue_header is missing, id still holds its value and the error names blue_header. The
    // root cast below is never reached in that case.
    missingId: {
      id = R.id.blue_header;
      View blueHeader = ViewBindings.findChildViewById(rootView, id);
      if (blueHeader == null) {
        break missingId;
      }

      // The root carries this ID, and findChildViewById searches only descendants, so the root is
      // taken directly instead of being looked up. A root that is not a NestedScrollView fails
      // here with ClassCastException.
      NestedScrollView connectionScrollView = (NestedScrollView) rootView;

      id = R.id.connection_type;
      TextView connectionType = ViewBindings.findChildViewById(rootView, id);
      if (connectionType == null) {
        break missingId;
      }

      id = R.id.itinerary_plane_img;
      ImageView itineraryPlaneImg = ViewBindings.findChildViewById(rootView, id);
      if (itineraryPlaneImg == null) {
        break missingId;
      }

      id = R.id.segments_detail_list;
      RecyclerView segmentsDetailList = ViewBindings.findChildViewById(rootView, id);
      if (segmentsDetailList == null) {
        break missingId;
      }

      return new ItemConnectionDetailBinding((NestedScrollView) rootView, blueHeader,
          connectionScrollView, connectionType, itineraryPlaneImg, segmentsDetailList);
    }
    // A break from any of the four lookups lands here with id on the absent view. For example, the
    // error names segments_detail_list when only that one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
