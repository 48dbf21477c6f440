package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * A view binding class for the view {@link com.garneren.mobile.android.ui.base.R.layout#b}.
 */
public final class CallbackfieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText inputField;

  private CallbackfieldBinding(@NonNull View rootView, @NonNull TextInputEditText inputField) {
    this.rootView = rootView;
    this.inputField = inputField;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@link View}, assigning values to the views referenced by this {@link ViewBinding} class.
   * @param view The view to bind the values to.
   * @return The bound {@link CallbackfieldBinding}
   */
  @NonNull
  public static CallbackfieldBinding bind(@NonNull View view) {
    // Holds the id that was being looked up, so the exception names the child that was not found.
    int id;
    missingId: {
      id = R.id.x;
      TextInputEditText inputField = ViewBindings.findChildViewById(view, id);
      if (inputField == null) {
        break missingId;
      }

      // The given view itself becomes the root, without any cast.
      return new CallbackfieldBinding(view, inputField);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#b}.
   * The given {@link ViewGroup} will be used as the root to append this layout to.
   * @param inflater The layout inflater.
   * @param root The root {@link ViewGroup}.
   * @return The inflated and attached {@link CallbackfieldBinding}.
   */
  @NonNull
  public static CallbackfieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here.
    if (root == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a root attaches the layout to that root. Binding then searches the root
    // itself, not the inflated view.
    inflater.inflate(R.layout.b, root);
    return bind(root);
  }
}
