/*
 * Binds the activity_check_version layout, a dialog with a header, title, content text and a row
 * of actions. inflate builds the views, and bind finds nine required children by id and stores
 * them with the LinearLayout root in public final fields. The later and no-remind actions each
 * come with a matching Sep view field. A missing child ends binding with a NullPointerException
 * naming its resource.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ActivityCheckVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogActionContainer;

  @NonNull
  public final TextView dialogContentText;

  @NonNull
  public final FrameLayout dialogHeaderTop;

  @NonNull
  public final TextView dialogLaterAction;

  @NonNull
  public final View dialogLaterActionSep;

  @NonNull
  public final TextView dialogNoRemindAction;

  @NonNull
  public final View dialogNoRemindActionSep;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogUpdateAction;

  private ActivityCheckVersionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogActionContainer, @NonNull TextView dialogContentText,
      @NonNull FrameLayout dialogHeaderTop, @NonNull TextView dialogLaterAction,
      @NonNull View dialogLaterActionSep, @NonNull TextView dialogNoRemindAction,
      @NonNull View dialogNoRemindActionSep, @NonNull TextView dialogTitle,
      @NonNull TextView dialogUpdateAction) {
    this.rootView = rootView;
    this.dialogActionContainer = dialogActionContainer;
    this.dialogContentText = dialogContentText;
    this.dialogHeaderTop = dialogHeaderTop;
    this.dialogLaterAction = dialogLaterAction;
    this.dialogLaterActionSep = dialogLaterActionSep;
    this.dialogNoRemindAction = dialogNoRemindAction;
    this.dialogNoRemindActionSep = dialogNoRemindActionSep;
    this.dialogTitle = dialogTitle;
    this.dialogUpdateAction = dialogUpdateAction;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout params from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // adding the view. The addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_check_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckVersionBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that failed.
    // Lookups run in alphabetical id order, and only the first missing one is reported even if
    // several are absent.
    missingId: {
      id = R.id.dialog_action_container;
      // findChildViewById searches below the root and returns null rather than throwing when no
      // view carries the id.
      LinearLayout dialogActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogActionContainer == null) {
        break missingId;
      }

      id = R.id.dialog_content_text;
      TextView dialogContentText = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentText == null) {
        break missingId;
      }

      id = R.id.dialog_header_top;
      FrameLayout dialogHeaderTop = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeaderTop == null) {
        break missingId;
      }

      id = R.id.dialog_later_action;
      TextView dialogLaterAction = ViewBindings.findChildViewById(rootView, id);
      if (dialogLaterAction == null) {
        break missingId;
      }

      id = R.id.dialog_later_action_sep;
      View dialogLaterActionSep = ViewBindings.findChildViewById(rootView, id);
      if (dialogLaterActionSep == null) {
        break missingId;
      }

      id = R.id.dialog_no_remind_action;
      TextView dialogNoRemindAction = ViewBindings.findChildViewById(rootView, id);
      if (dialogNoRemindAction == null) {
        break missingId;
      }

      id = R.id.dialog_no_remind_action_sep;
      View dialogNoRemindActionSep = ViewBindings.findChildViewById(rootView, id);
      if (dialogNoRemindActionSep == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_update_action;
      TextView dialogUpdateAction = ViewBindings.findChildViewById(rootView, id);
      if (dialogUpdateAction == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other type throws
      // ClassCastException, after all nine lookups succeed.
      return new ActivityCheckVersionBinding((LinearLayout) rootView, dialogActionContainer,
          dialogContentText, dialogHeaderTop, dialogLaterAction, dialogLaterActionSep,
          dialogNoRemindAction, dialogNoRemindActionSep, dialogTitle, dialogUpdateAction);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, for
    // example ending in id/dialog_title when the title view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
