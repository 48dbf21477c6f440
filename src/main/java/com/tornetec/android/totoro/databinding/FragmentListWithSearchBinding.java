/*
 * Binds the fragment_list_with_search layout, a LinearLayout root that contains a RecyclerView and
 * a search text field, to typed fields. bind requires items_list and search_items_field, and takes
 * the search container from the root itself. Besides its own inflate path,
 * FragmentGenericListBinding builds this binding by calling bind on the view it finds under
 * list_with_search.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.TextFieldView;

public final class FragmentListWithSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemsList;

  /**
   * Holds the same object as rootView, so getRoot() and searchContainer return the same view.
   */
  @NonNull
  public final LinearLayout searchContainer;

  /**
   * The view under search_items_field must be a TextFieldView from the shared components library;
   * if it is absent, bind throws, naming that ID.
   */
  @NonNull
  public final TextFieldView searchField;

  private FragmentListWithSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemsList, @NonNull LinearLayout searchContainer,
      @NonNull TextFieldView searchField) {
    this.rootView = rootView;
    this.itemsList = itemsList;
    this.searchContainer = searchContainer;
    this.searchField = searchField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListWithSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_with_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListWithSearchBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      // There is no ID lookup here: the container is the root, cast directly. This throws
      // ClassCastException if the root is not a LinearLayout, which happens after items_list has
      // been found and before the search field is checked.
      LinearLayout searchContainer = (LinearLayout) rootView;

      id = R.id.search_items_field;
      TextFieldView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      return new FragmentListWithSearchBinding((LinearLayout) rootView, itemsList, searchContainer,
          searchField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
