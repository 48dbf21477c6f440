/*
 * Binds the exit_page_component layout, a ConstraintLayout holding a FontAwesomeTextView icon and
 * a message text. inflate builds the tree and passes it to bind. bind checks icon_view first and
 * message_text second, and returns a holder only when both exist; otherwise it throws naming the
 * missing one.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.font.FontAwesomeTextView;

public final class ExitPageComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontAwesomeTextView iconView;

  @NonNull
  public final AppCompatTextView messageText;

  private ExitPageComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontAwesomeTextView iconView, @NonNull AppCompatTextView messageText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitPageComponentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, and id still holds the id
    // that was being searched, so the error names it.
    missingId: {
      id = R.id.icon_view;
      FontAwesomeTextView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.message_text;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with a
      // ClassCastException.
      return new ExitPageComponentBinding((ConstraintLayout) rootView, iconView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExitPageComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root instead of parent, while still taking
    // layout params from parent; addView then attaches it when asked.
    View root = inflater.inflate(R.layout.exit_page_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
