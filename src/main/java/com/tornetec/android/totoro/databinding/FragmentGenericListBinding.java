/*
 * Binds the fragment_generic_list layout, a LinearLayout root holding a toolbar and an embedded
 * list-with-search layout, to typed fields. bind finds the embedded layout's root by ID and
 * delegates to FragmentListWithSearchBinding.bind for its inner views, then finds the toolbar.
 * inflate creates the tree and routes it through bind.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class FragmentGenericListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included layout; its own fields give access to the list and the search
   * field.
   */
  @NonNull
  public final FragmentListWithSearchBinding listWithSearch;

  @NonNull
  public final Toolbar toolbar;

  private FragmentGenericListBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentListWithSearchBinding listWithSearch, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listWithSearch = listWithSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_generic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericListBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.list_with_search;
      View listWithSearch = ViewBindings.findChildViewById(rootView, id);
      if (listWithSearch == null) {
        break missingId;
      }
      // This nested bind can throw on its own, naming an inner ID such as items_list, before the
      // toolbar is ever checked. It also requires the view found here to be a LinearLayout.
      FragmentListWithSearchBinding binding_listWithSearch = FragmentListWithSearchBinding.bind(listWithSearch);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentGenericListBinding((LinearLayout) rootView, binding_listWithSearch,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
